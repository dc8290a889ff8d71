/*
 * Shows an overlay menu for a single tile and keeps the set of hidden tiles. getInstance finds the
 * view in the current Activity, builds parallel icon and title lists indexed by action number and
 * loads the hidden IDs from shared preferences. bindItem picks a layout by item type, binds one
 * action button (0 details, 1 uninstall, 2 hide, 3 unhide) and calls showMenu, which places the
 * menu at the anchor. hideMenu undoes this. Menu state, the hidden set and the view itself are
 * static and shared. setListener must run before bindItem, hideMenu or saveHiddenItems, which call
 * the listener.
 */
package com.nokia.z;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.PhoneNumberUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nokia.z.ranker.Ranker;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class EditView extends LinearLayout {

  /**
   * Index of the unhide action in iconIds and titleIds. Index 2 is hide, and both use the same
   * drawable id.
   */
  private final static int HIDE_INDEX = 3;
  /**
   * Tile IDs the user has hidden. loadHiddenItems replaces the set, and saveHiddenItems writes it
   * back.
   */
  static Set<String> hiddenItems;
  /**
   * Assigned by each constructor. It is set by inflation before getInstance can find the view, so
   * loadHiddenItems can read it.
   */
  private static SharedPreferences prefs;
  private static ArrayList<Integer> iconIds;
  private static ArrayList<Integer> titleIds;
  private static EditView instance;
  /**
   * Set by showMenu, cleared by hideMenu, and read through isMenuShown.
   */
  private static boolean menuShown = false;
  /**
   * When set, hideMenu clears it and reports onItemExpanded(false) instead of onMenuShown(false).
   */
  static AppRecord activeItem = null;
  final Context context;
  RelativeLayout menuLayout;
  EditListener listener;
  private View anchorView;

  public EditView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  private EditView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
  }

  /**
   * Needs an Activity whose layout contains R.id.edit_view; the view is cached for that Activity
   * and looked up again for another one, such as the Activity recreated on rotation.
   */
  public static EditView getInstance(Context context) {
    // The cache is kept only while the same Activity is passed. A different context triggers a new
    // lookup and reload.
    if (instance == null || instance.context != context) {
      instance = (EditView) (((Activity) context).findViewById(R.id.edit_view));

      // Rebuilt on each lookup. The position in each list is the action number used by the click
      // switch in bindActionButton.
      iconIds = new ArrayList<>();
      iconIds.add(0, android.R.drawable.ic_menu_info_details);
      iconIds.add(1, 2130837568);
      iconIds.add(2, 2130837562);
      iconIds.add(HIDE_INDEX, 2130837562);

      titleIds = new ArrayList<>();
      titleIds.add(0, 2131427336);
      titleIds.add(1, 2131427476);
      titleIds.add(2, 2131427388);
      titleIds.add(HIDE_INDEX, 2131427475);

      loadHiddenItems();
    }

    return instance;
  }

  /**
   * One index chooses both the label and icon and the click behaviour. For example, index 2 shows
   * the hide label and, when tapped, hides and persists the tile.
   */
  private void bindActionButton(final TileItem item, final int index) {
    TextView textView = (TextView) menuLayout.findViewById(R.id.btn_action);
    textView.setTypeface(UiStyle.getInstance().getButtonTypeface());
    textView.setText(context.getResources().getString(titleIds.get(index)));
    textView.setCompoundDrawablesWithIntrinsicBounds(
            0, iconIds.get(index), 0, 0);

    textView.setVisibility(View.VISIBLE);
    textView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {

        switch (index) {

          case 0:
            startActionForItem(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    item);
            hideMenu();
            break;

          case 1:
            startActionForItem(Intent.ACTION_DELETE, item);
            hideMenu();
            break;

          case 2: {
            // Hide does not call hideMenu directly. The menu flips 90 degrees on X over 150 ms,
            // and FlipEndAction then runs the collapse.
            hiddenItems.add(item.getId());
            TileManager.getInstance().hide(item);
            saveHiddenItems();
            CollapseAction collapseAction = new CollapseAction(EditView.this);
            View menu = menuLayout;
            // Flip the menu away before collapsing it
            menu.animate().rotationX(90.0f).setDuration(150).withLayer()
                    .withEndAction(new FlipEndAction(menu, collapseAction));
            break;
          }

          case HIDE_INDEX:
            TileManager.getInstance().show(item);
            hiddenItems.remove(item.getId());
            saveHiddenItems();
            hideMenu();
            break;

          default:
            break;
        }
      }
    });
  }

  private void startActionForItem(String action, TileItem item) {
    // Indices 0 and 1 are bound only from the app branch of bindItem, where the item is an
    // AppRecord.
    String packageName = ((AppRecord) item).appInfo.packageName;
    Uri packageURI = Uri.parse("package:" + packageName);
    Intent intent = new Intent(action, packageURI);
    context.startActivity(intent);
  }

  public static boolean isMenuShown() {
    return menuShown;
  }

  /**
   * The top margin is anchor top plus one dimension minus padding. bindItem passes minus two
   * dimensions, so with top 400 and dimension 20 the menu sits at 400 + 20 + 40 = 460.
   */
  final void showMenu(final TileItem item, final View anchor, int padding) {
    menuShown = true;
    Rect anchorRect = new Rect();
    anchor.getGlobalVisibleRect(anchorRect);
    // The anchor is hidden while the menu covers it. hideMenu makes it visible again through
    // anchorView.
    anchor.setVisibility(View.GONE);

    int menuTop = anchorRect.top
            + (int) context.getResources().getDimension(2131296304) - padding;

    // On pre-KitKat devices with a hardware menu key, the menu is moved up by the UiStyle top
    // offset.
    if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) &&
            (ViewConfiguration.get(context).hasPermanentMenuKey())) {
      menuTop -= UiStyle.getInstance().getTopOffset();
    }

    // Place the menu at the anchor's position
    LayoutParams params = (LayoutParams)menuLayout.getLayoutParams();
    params.setMargins(0, menuTop, 0, 0);

    // Show the menu
    menuLayout.setLayoutParams(params);
    menuLayout.setVisibility(View.VISIBLE);

    TextView textView = (TextView) menuLayout.findViewById(R.id.label);
    textView.setTypeface(UiStyle.getInstance().getTitleTypeface());

    textView.setText(item.title);
    textView.setVisibility(View.VISIBLE);

    // Tapping the overlay outside the buttons closes the menu.
    setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideMenu();
      }
    });

    TileManager.post(new Runnable() {
      @Override
      public void run() {
        TileManager.fade(EditView.this, Boolean.TRUE);
      }
    });
  }

  public static AppRecord getActiveItem() {
    return activeItem;
  }

  final void saveHiddenItems() {
    // apply() writes in the background, and the listener is told at once.
    prefs.edit().putStringSet("HIDDEN_ITEMS", hiddenItems).apply();
    listener.onHiddenItemsChanged();
  }

  /**
   * Copies into a new set instead of keeping the set from getStringSet, which must not be
   * modified. Tiles are hidden here only if Ranker.items is already loaded.
   */
  private static void loadHiddenItems() {

    hiddenItems = new HashSet<>();
    Set<String> hidden = prefs.getStringSet("HIDDEN_ITEMS", null);
    if (hidden != null) {
      for (String tileID : hidden) {
        hiddenItems.add(tileID);

        // Hide the checked tile after the model data load is completed.
        if (Ranker.items != null) {
          TileItem item = Ranker.findItem(tileID);
          if (item != null) {
            TileManager.getInstance().hide(item);
          }
        }
      }
    }
  }

  public final void setListener(EditListener listener) {
    this.listener = listener;
  }

  /**
   * The animate flag is always true, so the icon always scales to 1.5 over 150 ms. ScaleEndAction
   * then runs the ExpandAction.
   */
  public final void expandItem(AppRecord item, View anchor) {
    anchorView = anchor;
    menuLayout = (RelativeLayout) findViewById(R.id.edit_view_single);
    ((TextView) menuLayout.findViewById(R.id.btn_action_header)).setVisibility(View.GONE);
    ((TextView) menuLayout.findViewById(R.id.btn_action)).setVisibility(View.GONE);

    ImageView icon = (ImageView) menuLayout.findViewById(R.id.icon);
    Boolean animate = true;

    ExpandAction callback =
            new ExpandAction(this, icon, item, anchor);

    icon.animate().scaleX(animate ? 1.5f : 1.0f).
            scaleY(animate ? 1.5f : 1.0f).
            setDuration(150).
            withEndAction(new ScaleEndAction(callback));
  }

  /**
   * Types 272, 288 and 384 show a formatted phone number. Types 512, 1024 and 4096 show a label.
   * Any other type is treated as an app.
   */
  public final void bindItem(final TileItem item, View anchor, int padding) {
    anchorView = anchor;
    // The dimension is truncated to int before doubling, so 20.5 becomes 20 and the offset becomes
    // -40.
    int menuOffset = (int) context.getResources().getDimension(2131296304) * -2;

    switch (item.type) {
      case 272:
      case 288:
      case 384: {
        menuLayout = (RelativeLayout) findViewById(R.id.edit_view_wifi_phone);
        TextView textView = (TextView) menuLayout.findViewById(R.id.wifi_phone_title);
        textView.setTypeface(UiStyle.getInstance().getTitleTypeface());
        textView.setText(PhoneNumberUtils.
                formatNumber(((PhoneItem) item).number));

        // Offer unhide for hidden items, hide otherwise
        bindActionButton(item, hiddenItems.contains(item.getId()) ? 3 : 2);
        break;
      }

      case 512:
      case 1024:
      case 4096: {
        menuLayout = (RelativeLayout) findViewById(R.id.edit_view_wifi_phone);
        TextView textView = (TextView) menuLayout.findViewById(R.id.wifi_phone_title);
        textView.setTypeface(UiStyle.getInstance().getTitleTypeface());
        textView.setText(((LabeledItem) item).label);

        // Offer unhide for hidden items, hide otherwise
        bindActionButton(item, !hiddenItems.contains(item.getId()) ? 2 : 3);
        break;
      }

      default:
        menuLayout = (RelativeLayout) findViewById(R.id.edit_view_single);
        menuLayout.findViewById(R.id.icon).setVisibility(View.GONE);

        // With zero padding the item gets only hide or unhide. Otherwise it gets the app actions.
        if (padding == 0) {
          // Offer unhide for hidden items, hide otherwise
          bindActionButton(item, !hiddenItems.contains(item.getId()) ? 2 : 3);

        } else {
          AppRecord app = ((AppRecord) item);
          // 0x81: FLAG_SYSTEM | FLAG_UPDATED_SYSTEM_APP
          boolean applyHideMenu = (app.appInfo.flags & 129) == 0;
          // button for uninstall, based on user manageable apps
          bindActionButton(app, applyHideMenu ? 1 : 0);

          // Extra unhide button for hidden apps
          if (hiddenItems.contains(item.getId())) {

            TextView headerView =
                    (TextView) menuLayout.findViewById(R.id.btn_action_header);
            headerView.setVisibility(View.VISIBLE);
            headerView.setTypeface(UiStyle.getInstance().getButtonTypeface());
            headerView.setText(context.getResources().getString(titleIds.get(3)));
            headerView.setCompoundDrawablesWithIntrinsicBounds(
                    0, iconIds.get(3), 0, 0);

            headerView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {

                hiddenItems.remove(item.getId());
                saveHiddenItems();
                TileManager.getInstance().show(item);
                hideMenu();
              }
            });

            // This break skips the line below that would hide the unhide header again.
            break;
          }
        }

        findViewById(R.id.btn_action_header).setVisibility(View.GONE);
        break;
    }

    // The menu offset is passed here, not the caller's padding.
    showMenu(item, anchor, menuOffset);
    listener.onMenuShown(true);
  }

  public final void hideMenu() {
    setClickable(false);

    // The fade runs only while the view is not fully transparent.
    if (getAlpha() != 0.0f) {
      TileManager.fade(this, Boolean.TRUE);
    }
    menuShown = false;

    // These null checks let hideMenu run when no menu was bound.
    if (anchorView != null) {
      anchorView.setVisibility(View.VISIBLE);
    }

    if (menuLayout != null) {
      menuLayout.setVisibility(View.GONE);
      menuLayout = null;
    }

    if (activeItem != null) {
      activeItem = null;
      listener.onItemExpanded(false);

    } else if (listener != null) {
      listener.onMenuShown(false);
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
  }
}
