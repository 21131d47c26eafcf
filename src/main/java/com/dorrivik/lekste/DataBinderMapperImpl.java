/*
 * Maps layout resource ids and root-view tag strings to binding classes for seventeen layouts, so
 * that a binding object can be built for an inflated view. getDataBinder turns a resource id into
 * a small local code through INTERNAL_LAYOUT_ID_LOOKUP, checks that the view's tag equals the one
 * string expected for that layout, and constructs the matching binding. getLayoutId goes the other
 * way, from tag to resource id, through InnerLayoutIdLookup. The lookup table, the switch and
 * InnerLayoutIdLookup must all list the same layouts with matching tag strings, while
 * convertBrIdToString and collectDependencies answer name and dependency queries from fixed data.
 */
package com.dorrivik.lekste;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import com.dorrivik.lekste.databinding.ActivityInboxBindingImpl;
import com.dorrivik.lekste.databinding.FragmentProfileCompanyBindingImpl;
import com.dorrivik.lekste.databinding.FragmentProfileUserBindingImpl;
import com.dorrivik.lekste.databinding.FragmentSmsVerificationBindingImpl;
import com.dorrivik.lekste.databinding.LayoutBasketItemBindingImpl;
import com.dorrivik.lekste.databinding.LayoutCategoryBindingImpl;
import com.dorrivik.lekste.databinding.LayoutCategoryMultiBindingImpl;
import com.dorrivik.lekste.databinding.LayoutCategorySingleBindingImpl;
import com.dorrivik.lekste.databinding.LayoutCustomCheckboxBindingImpl;
import com.dorrivik.lekste.databinding.LayoutCustomRadioBindingImpl;
import com.dorrivik.lekste.databinding.LayoutDeliveryHoursBindingImpl;
import com.dorrivik.lekste.databinding.LayoutExtraProductBindingImpl;
import com.dorrivik.lekste.databinding.LayoutExtrasCategoryBindingImpl;
import com.dorrivik.lekste.databinding.LayoutHoursBindingImpl;
import com.dorrivik.lekste.databinding.LayoutOrderItemBindingImpl;
import com.dorrivik.lekste.databinding.ListItemInboxMessageBindingImpl;
import com.dorrivik.lekste.databinding.StyledTextviewBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All lookup state is static and filled in static initializers, so instances hold no fields of
 * their own and every instance gives the same answers.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes run from 1 to 17 with no gaps and each names one case of the switch in
   * getDataBinder. Zero is left unused on purpose: SparseIntArray.get returns 0 for a missing key,
   * and getDataBinder treats any code that is not above zero as an unknown layout.
   */
  private static final int LAYOUT_ACTIVITYINBOX = 1;

  private static final int LAYOUT_FRAGMENTPROFILECOMPANY = 2;

  private static final int LAYOUT_FRAGMENTPROFILEUSER = 3;

  private static final int LAYOUT_FRAGMENTSMSVERIFICATION = 4;

  private static final int LAYOUT_LAYOUTBASKETITEM = 5;

  private static final int LAYOUT_LAYOUTCATEGORY = 6;

  private static final int LAYOUT_LAYOUTCATEGORYMULTI = 7;

  private static final int LAYOUT_LAYOUTCATEGORYSINGLE = 8;

  private static final int LAYOUT_LAYOUTCUSTOMCHECKBOX = 9;

  private static final int LAYOUT_LAYOUTCUSTOMRADIO = 10;

  private static final int LAYOUT_LAYOUTDELIVERYHOURS = 11;

  private static final int LAYOUT_LAYOUTEXTRAPRODUCT = 12;

  private static final int LAYOUT_LAYOUTEXTRASCATEGORY = 13;

  private static final int LAYOUT_LAYOUTHOURS = 14;

  private static final int LAYOUT_LAYOUTORDERITEM = 15;

  private static final int LAYOUT_LISTITEMINBOXMESSAGE = 16;

  private static final int LAYOUT_STYLEDTEXTVIEW = 17;

  /**
   * Keyed by R.layout resource id, valued by the local code above. The static block below fills it
   * once, when the class loads, and nothing writes to it afterwards.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(17);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.activity_inbox, LAYOUT_ACTIVITYINBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.fragment_profile_company, LAYOUT_FRAGMENTPROFILECOMPANY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.fragment_profile_user, LAYOUT_FRAGMENTPROFILEUSER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.fragment_sms_verification, LAYOUT_FRAGMENTSMSVERIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_basket_item, LAYOUT_LAYOUTBASKETITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_category, LAYOUT_LAYOUTCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_category_multi, LAYOUT_LAYOUTCATEGORYMULTI);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_category_single, LAYOUT_LAYOUTCATEGORYSINGLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_custom_checkbox, LAYOUT_LAYOUTCUSTOMCHECKBOX);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_custom_radio, LAYOUT_LAYOUTCUSTOMRADIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_delivery_hours, LAYOUT_LAYOUTDELIVERYHOURS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_extra_product, LAYOUT_LAYOUTEXTRAPRODUCT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_extras_category, LAYOUT_LAYOUTEXTRASCATEGORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_hours, LAYOUT_LAYOUTHOURS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.layout_order_item, LAYOUT_LAYOUTORDERITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.list_item_inbox_message, LAYOUT_LISTITEMINBOXMESSAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.dorrivik.lekste.R.layout.styled_textview, LAYOUT_STYLEDTEXTVIEW);
  }

  /**
   * Builds the binding for one root view, or returns null when layoutId is not one of the
   * seventeen layouts listed here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // For example, R.layout.layout_hours yields 14 and enters the switch, while an id absent from
    // the table yields 0, skips the whole block and ends at the null return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known, so views of unknown layouts are never
      // required to carry one. For a known layout, a null tag throws before the switch runs.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case either returns a new binding or throws, so for a known layout no case falls out
      // of the switch.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINBOX: {
          // The string literal is the receiver of equals, so a tag that is not a String simply
          // fails the check rather than throwing a cast error. Example: a view tagged
          // "layout/layout_category_0" passed with R.layout.layout_category_multi reaches this
          // code's sibling case 7, fails its check and throws an IllegalArgumentException that
          // quotes the received tag.
          if("layout/activity_inbox_0".equals(tag)) {
            return new ActivityInboxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_inbox is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILECOMPANY: {
          if("layout/fragment_profile_company_0".equals(tag)) {
            return new FragmentProfileCompanyBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_company is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEUSER: {
          if("layout/fragment_profile_user_0".equals(tag)) {
            return new FragmentProfileUserBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_user is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMSVERIFICATION: {
          if("layout/fragment_sms_verification_0".equals(tag)) {
            return new FragmentSmsVerificationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sms_verification is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBASKETITEM: {
          if("layout/layout_basket_item_0".equals(tag)) {
            return new LayoutBasketItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_basket_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCATEGORY: {
          if("layout/layout_category_0".equals(tag)) {
            return new LayoutCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_category is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCATEGORYMULTI: {
          if("layout/layout_category_multi_0".equals(tag)) {
            return new LayoutCategoryMultiBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_category_multi is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCATEGORYSINGLE: {
          if("layout/layout_category_single_0".equals(tag)) {
            return new LayoutCategorySingleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_category_single is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMCHECKBOX: {
          if("layout/layout_custom_checkbox_0".equals(tag)) {
            return new LayoutCustomCheckboxBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_custom_checkbox is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTCUSTOMRADIO: {
          if("layout/layout_custom_radio_0".equals(tag)) {
            return new LayoutCustomRadioBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_custom_radio is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDELIVERYHOURS: {
          if("layout/layout_delivery_hours_0".equals(tag)) {
            return new LayoutDeliveryHoursBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_delivery_hours is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEXTRAPRODUCT: {
          if("layout/layout_extra_product_0".equals(tag)) {
            return new LayoutExtraProductBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_extra_product is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTEXTRASCATEGORY: {
          if("layout/layout_extras_category_0".equals(tag)) {
            return new LayoutExtrasCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_extras_category is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTHOURS: {
          if("layout/layout_hours_0".equals(tag)) {
            return new LayoutHoursBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_hours is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTORDERITEM: {
          if("layout/layout_order_item_0".equals(tag)) {
            return new LayoutOrderItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_order_item is invalid. Received: " + tag);
        }
        case  LAYOUT_LISTITEMINBOXMESSAGE: {
          if("layout/list_item_inbox_message_0".equals(tag)) {
            return new ListItemInboxMessageBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for list_item_inbox_message is invalid. Received: " + tag);
        }
        case  LAYOUT_STYLEDTEXTVIEW: {
          if("layout/styled_textview_0".equals(tag)) {
            return new StyledTextviewBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for styled_textview is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the table gave no positive code, that is, for layout ids not listed here;
    // callers must expect null in that case.
    return null;
  }

  /**
   * Overload for a layout whose content is given as several root views.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Returns before the lookup for a null or empty array, which also guarantees that views[0]
    // exists below.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as in the single-view overload, so unknown layout ids skip the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read. For a known layout a missing tag throws; a present tag
      // of any value leads to the null return, so this overload returns null for every input that
      // does not throw.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a root-view tag string to the R.layout resource id it belongs to.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag is answered with 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/layout_order_item_0" gives R.layout.layout_order_item. A tag that is not a
    // key, including one with another suffix than "_0", gives a null Integer, which is turned into
    // 0 instead of being unboxed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Resolves a numeric binding-property id to its name through InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id it does not hold, so ids outside 0 to 25 come back as
    // null rather than failing.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh list on each call, sized for its single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new mapper instance is created each time, so callers get no shared instance from this
    // method.
    result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps property ids 0 to 25 to their names, one entry per id with no gaps. Being a nested class,
   * it is loaded and its table built only when convertBrIdToString first reads sKeys.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(27);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "versionName");
      sKeys.put(2, "showEmpty");
      sKeys.put(3, "notification");
      sKeys.put(4, "choicesText");
      sKeys.put(5, "price");
      sKeys.put(6, "context");
      sKeys.put(7, "checked");
      sKeys.put(8, "currency");
      sKeys.put(9, "tag");
      sKeys.put(10, "day");
      sKeys.put(11, "owner");
      sKeys.put(12, "checkedCount");
      sKeys.put(13, "hours");
      sKeys.put(14, "quantity");
      sKeys.put(15, "choicesAvailable");
      sKeys.put(16, "orderItem");
      sKeys.put(17, "separatorVisibility");
      sKeys.put(18, "categorySubTitle");
      sKeys.put(19, "categoryTitle");
      sKeys.put(20, "check");
      sKeys.put(21, "textColor");
      sKeys.put(22, "choicesDone");
      sKeys.put(23, "name");
      sKeys.put(24, "comment");
      sKeys.put(25, "user");
    }
  }

  /**
   * Maps each tag string to its R.layout resource id, the inverse direction of
   * INTERNAL_LAYOUT_ID_LOOKUP. Its keys must match, character for character, the literals compared
   * in getDataBinder, or getLayoutId will return 0 for a tag that getDataBinder accepts. Like
   * InnerBrLookup, it is built on first use of sKeys.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(17);

    static {
      sKeys.put("layout/activity_inbox_0", com.dorrivik.lekste.R.layout.activity_inbox);
      sKeys.put("layout/fragment_profile_company_0", com.dorrivik.lekste.R.layout.fragment_profile_company);
      sKeys.put("layout/fragment_profile_user_0", com.dorrivik.lekste.R.layout.fragment_profile_user);
      sKeys.put("layout/fragment_sms_verification_0", com.dorrivik.lekste.R.layout.fragment_sms_verification);
      sKeys.put("layout/layout_basket_item_0", com.dorrivik.lekste.R.layout.layout_basket_item);
      sKeys.put("layout/layout_category_0", com.dorrivik.lekste.R.layout.layout_category);
      sKeys.put("layout/layout_category_multi_0", com.dorrivik.lekste.R.layout.layout_category_multi);
      sKeys.put("layout/layout_category_single_0", com.dorrivik.lekste.R.layout.layout_category_single);
      sKeys.put("layout/layout_custom_checkbox_0", com.dorrivik.lekste.R.layout.layout_custom_checkbox);
      sKeys.put("layout/layout_custom_radio_0", com.dorrivik.lekste.R.layout.layout_custom_radio);
      sKeys.put("layout/layout_delivery_hours_0", com.dorrivik.lekste.R.layout.layout_delivery_hours);
      sKeys.put("layout/layout_extra_product_0", com.dorrivik.lekste.R.layout.layout_extra_product);
      sKeys.put("layout/layout_extras_category_0", com.dorrivik.lekste.R.layout.layout_extras_category);
      sKeys.put("layout/layout_hours_0", com.dorrivik.lekste.R.layout.layout_hours);
      sKeys.put("layout/layout_order_item_0", com.dorrivik.lekste.R.layout.layout_order_item);
      sKeys.put("layout/list_item_inbox_message_0", com.dorrivik.lekste.R.layout.list_item_inbox_message);
      sKeys.put("layout/styled_textview_0", com.dorrivik.lekste.R.layout.styled_textview);
    }
  }
}
