package tasks;

import com.google.android.gms.tasks.OnSuccessListener;

/** Stand-in name for play-services-tasks' OnSuccessListener. */
public interface SuccessListener extends OnSuccessListener<Object> {
}
