package appcompat;

/** Stand-in name for androidx.appcompat's AppCompatActivity, which it hands on to. */
public class CompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
