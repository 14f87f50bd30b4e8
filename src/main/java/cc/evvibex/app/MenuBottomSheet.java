/*
 * Builds the full-menu bottom sheet entirely in code. A fixed list of sections, each holding
 * emoji, label and path items, becomes a dark scroll view with rounded top corners, a drag handle,
 * a title, and a three-column grid of tiles for each section. The constructor does all the
 * building and sets the content view, so the sheet can be shown as soon as it exists. Tapping a
 * tile closes the sheet and hands that item's stored path string, unchanged, to the onNavigate
 * callback.
 */
package cc.evvibex.app;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * MenuBottomSheet — 전체메뉴 BottomSheet
 *
 * 배경: #0F1729 / 라운드: 상단 20dp
 */
public final class MenuBottomSheet extends BottomSheetDialog {
   /**
    * Receives the tapped item's path as its only argument; its return value is ignored.
    */
   private final Function1 onNavigate;
   /**
    * List order is display order, both for sections and for items within each; changing it
    * reorders the sheet.
    */
   private final List<MenuSection> sections;

   public MenuBottomSheet(Context context, Function1 onNavigate) {
      super(context);
      this.onNavigate = onNavigate;
      // Most paths start with "/", but the centering entry carries "__centering__" instead, so
      // onNavigate receives both kinds of string.
      this.sections = CollectionsKt.listOf(new MenuSection[]{
         new MenuSection(
            "시세",
            CollectionsKt.listOf(
               new MenuItem[]{new MenuItem("🃏", "카드 시세", "/cards"), new MenuItem("📦", "세트 목록", "/sets"), new MenuItem("📊", "시세 비교", "/compare"), new MenuItem("🌍", "차익 거래", "/arbitrage"), new MenuItem("🔥", "트렌딩", "/trending"), new MenuItem("🏆", "랭킹", "/rankings")}
            )
         ),
         new MenuSection(
            "탐색",
            CollectionsKt.listOf(
               new MenuItem[]{new MenuItem("⚡", "포켓몬", "/pokemon"), new MenuItem("🎨", "일러스트레이터", "/illustrator"), new MenuItem("💎", "레어리티", "/explore/rarity"), new MenuItem("🎒", "트레이너", "/explore/trainer"), new MenuItem("📜", "시리즈", "/explore/series")}
            )
         ),
         new MenuSection(
            "커뮤니티",
            CollectionsKt.listOf(
               new MenuItem[]{new MenuItem("💬", "커뮤니티", "/community"), new MenuItem("🔨", "경매", "/auctions"), new MenuItem("📰", "뉴스", "/news")}
            )
         ),
         new MenuSection(
            "도구",
            CollectionsKt.listOf(
               new MenuItem[]{new MenuItem("📐", "센터링 측정", "__centering__"), new MenuItem("📅", "캘린더", "/calendar"), new MenuItem("🎲", "랜덤 카드", "/random"), new MenuItem("⚔️", "카드 배틀", "/game/battle")}
            )
         ),
         new MenuSection(
            "기타",
            CollectionsKt.listOf(
               new MenuItem[]{new MenuItem("📋", "업데이트", "/updates"), new MenuItem("📦", "상품", "/products")}
            )
         )
      });
      Resources res = context.getResources();
      // Scale factor from dp to pixels; every size below is dp times density, e.g. at density 3
      // the 20 dp corner radius becomes 60 px.
      float density = res.getDisplayMetrics().density;
      ScrollView scrollView = new ScrollView(context);
      scrollView.setBackgroundColor(Color.parseColor("#0F1729"));
      GradientDrawable bg = new GradientDrawable();
      bg.setColor(Color.parseColor("#0F1729"));
      float cornerRadius = 20.0F * density;
      // The eight values are x/y radius pairs for the top-left, top-right, bottom-right and
      // bottom-left corners; only the first four are nonzero, so only the top corners are rounded.
      bg.setCornerRadii(
         new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, 0.0F, 0.0F, 0.0F, 0.0F}
      );
      scrollView.setBackground(bg);
      LinearLayout container = new LinearLayout(context);
      container.setOrientation(LinearLayout.VERTICAL);
      // The cast truncates, e.g. 16 × 2.625 = 42.0 gives 42 px. The same 16 dp value also serves
      // as the bottom margin under the handle and the title.
      int padding = (int)(16.0F * density);
      container.setPadding(padding, (int)(12.0F * density), padding, (int)(24.0F * density));
      View handle = new View(context);
      // A 40 × 4 dp bar centered at the top acts as the drag handle; its 2 dp corner radius is
      // half its height, so the ends are fully round.
      LayoutParams handleParams = new LayoutParams((int)(40.0F * density), (int)(4.0F * density));
      handleParams.gravity = Gravity.CENTER_HORIZONTAL;
      handleParams.bottomMargin = padding;
      handle.setLayoutParams(handleParams);
      GradientDrawable handleBg = new GradientDrawable();
      handleBg.setColor(Color.parseColor("#4B5563"));
      handleBg.setCornerRadius(2.0F * density);
      handle.setBackground(handleBg);
      container.addView(handle);
      TextView title = new TextView(context);
      title.setText("전체메뉴");
      title.setTextColor(Color.WHITE);
      title.setTextSize(20.0F);
      title.setTypeface(null, Typeface.BOLD);
      // -1 is MATCH_PARENT and -2 is WRAP_CONTENT, here and in the later layout params.
      LayoutParams titleParams = new LayoutParams(-1, -2);
      titleParams.bottomMargin = padding;
      title.setLayoutParams(titleParams);
      container.addView(title);
      Iterator sectionIterator = this.sections.iterator();

      while (sectionIterator.hasNext()) {
         MenuSection section = (MenuSection)sectionIterator.next();
         TextView sectionTitle = new TextView(context);
         sectionTitle.setText(section.getTitle());
         sectionTitle.setTextColor(Color.parseColor("#9CA3AF"));
         sectionTitle.setTextSize(12.0F);
         sectionTitle.setTypeface(null, Typeface.BOLD);
         sectionTitle.setLetterSpacing(0.1F);
         LayoutParams sectionTitleParams = new LayoutParams(-1, -2);
         sectionTitleParams.topMargin = (int)(8.0F * density);
         sectionTitleParams.bottomMargin = (int)(8.0F * density);
         sectionTitle.setLayoutParams(sectionTitleParams);
         container.addView(sectionTitle);
         GridLayout grid = new GridLayout(context);
         // With three columns, a section of five items fills one row of three and a second row of
         // two, and a section of three items fits one row.
         grid.setColumnCount(3);
         LayoutParams gridParams = new LayoutParams(-1, -2);
         gridParams.bottomMargin = (int)(4.0F * density);
         grid.setLayoutParams(gridParams);
         Iterator itemIterator = section.getItems().iterator();

         while (itemIterator.hasNext()) {
            MenuItem item = (MenuItem)itemIterator.next();
            LinearLayout gridItem = new LinearLayout(context);
            gridItem.setOrientation(LinearLayout.VERTICAL);
            gridItem.setGravity(Gravity.CENTER);
            int itemPadding = (int)(12.0F * density);
            gridItem.setPadding(itemPadding, itemPadding, itemPadding, itemPadding);
            GradientDrawable itemBg = new GradientDrawable();
            itemBg.setColor(Color.parseColor("#1F2937"));
            itemBg.setCornerRadius(12.0F * density);
            gridItem.setBackground(itemBg);
            android.widget.GridLayout.LayoutParams itemParams = new android.widget.GridLayout.LayoutParams();
            // Width 0 with a column weight of 1 splits the grid width equally among columns, so
            // tiles are the same width whatever their labels. UNDEFINED lets the grid place each
            // tile in the next free cell.
            itemParams.width = 0;
            itemParams.height = -2;
            itemParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1.0F);
            int margin = (int)(4.0F * density);
            itemParams.setMargins(margin, margin, margin, margin);
            gridItem.setLayoutParams(itemParams);
            gridItem.setClickable(true);
            gridItem.setFocusable(true);
            // Mode 1 of MenuClickListener routes the click to onMenuItemClick with this sheet and
            // this tile's own item.
            gridItem.setOnClickListener(new MenuClickListener(this, item, 1));
            TextView emojiView = new TextView(context);
            emojiView.setText(item.getEmoji());
            emojiView.setTextSize(24.0F);
            emojiView.setGravity(Gravity.CENTER);
            LayoutParams emojiParams = new LayoutParams(-2, -2);
            emojiParams.bottomMargin = (int)(6.0F * density);
            emojiView.setLayoutParams(emojiParams);
            gridItem.addView(emojiView);
            TextView labelView = new TextView(context);
            labelView.setText(item.getLabel());
            labelView.setTextColor(Color.WHITE);
            labelView.setTextSize(12.0F);
            labelView.setGravity(Gravity.CENTER);
            // A single line keeps long labels from wrapping and giving tiles in one row different
            // heights.
            labelView.setMaxLines(1);
            gridItem.addView(labelView);
            grid.addView(gridItem);
         }

         container.addView(grid);
      }

      scrollView.addView(container);
      this.setContentView(scrollView);
      Window window = this.getWindow();
      View parent;
      // A transparent decor background keeps a square fill from showing behind the rounded top
      // corners.
      if (window != null && (parent = window.getDecorView()) != null) {
         parent.setBackgroundColor(Color.TRANSPARENT);
      }

      window = this.getWindow();
      if (window != null) {
         window.setNavigationBarColor(Color.parseColor("#0F1729"));
      }

      // The Material sheet container, found by its library id, has its own background that would
      // fill the rounded corners, so it is cleared once the dialog shows. A missing container is
      // skipped.
      this.setOnShowListener(dialog -> {
         View bottomSheet = this.findViewById(com.google.android.material.R.id.design_bottom_sheet);
         if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
         }
      });
   }

   /**
    * Dismisses before navigating, so the sheet is already closing when onNavigate runs; the
    * clicked view is not consulted.
    */
   public static void onMenuItemClick(MenuBottomSheet sheet, MenuItem item, View view) {
      sheet.dismiss();
      sheet.onNavigate.invoke(item.getPath());
   }
}
