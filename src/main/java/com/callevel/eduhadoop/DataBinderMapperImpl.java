/*
 * Turns layouts into their binding objects for the Android data binding library, in two
 * directions. getDataBinder takes an R.layout id and maps it through INTERNAL_LAYOUT_ID_LOOKUP to
 * a local constant from 1 to 13. It then checks that the root view's tag equals the string paired
 * with that layout and builds the matching binding class. getLayoutId goes the other way, from a
 * tag string to an R.layout id, through InnerLayoutIdLookup. Each of the 13 layouts must appear
 * consistently in four places: its constant, its entry in INTERNAL_LAYOUT_ID_LOOKUP, its switch
 * case, and its tag entry in InnerLayoutIdLookup. Layouts outside these tables give null or 0, and
 * collectDependencies names two further mappers.
 */
package com.callevel.eduhadoop;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.callevel.eduhadoop.databinding.ActivityInpourOrderDetailBindingImpl;
import com.callevel.eduhadoop.databinding.ActivityRechargeBindingImpl;
import com.callevel.eduhadoop.databinding.ActivitySchoolSearchBindingImpl;
import com.callevel.eduhadoop.databinding.ActivitySignRecordBindingImpl;
import com.callevel.eduhadoop.databinding.ActivitySignUpBindingImpl;
import com.callevel.eduhadoop.databinding.ActivityStudentRelateBindingImpl;
import com.callevel.eduhadoop.databinding.InclRechargeBindingImpl;
import com.callevel.eduhadoop.databinding.SchoolNameItemBindingImpl;
import com.callevel.eduhadoop.databinding.SignRecordItemBindingImpl;
import com.callevel.eduhadoop.databinding.StudentInfoConfirmBindingImpl;
import com.callevel.eduhadoop.databinding.StudentInfoConfirmSignupBindingImpl;
import com.callevel.eduhadoop.databinding.StudentRelateItemBindingImpl;
import com.callevel.eduhadoop.databinding.TitlebarBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 is kept free
   * to mean the layout does not belong to this mapper.
   */
  private static final int LAYOUT_ACTIVITYINPOURORDERDETAIL = 1;

  private static final int LAYOUT_ACTIVITYRECHARGE = 2;

  private static final int LAYOUT_ACTIVITYSCHOOLSEARCH = 3;

  private static final int LAYOUT_ACTIVITYSIGNRECORD = 4;

  private static final int LAYOUT_ACTIVITYSIGNUP = 5;

  private static final int LAYOUT_ACTIVITYSTUDENTRELATE = 6;

  private static final int LAYOUT_INCLRECHARGE = 7;

  private static final int LAYOUT_SCHOOLNAMEITEM = 8;

  private static final int LAYOUT_SIGNRECORDITEM = 9;

  private static final int LAYOUT_STUDENTINFOCONFIRM = 10;

  private static final int LAYOUT_STUDENTINFOCONFIRMSIGNUP = 11;

  private static final int LAYOUT_STUDENTRELATEITEM = 12;

  private static final int LAYOUT_TITLEBAR = 13;

  /**
   * Keyed by the R.layout resource id and holding the local constant, sized for exactly the 13
   * layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(13);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inpour_order_detail, LAYOUT_ACTIVITYINPOURORDERDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_recharge, LAYOUT_ACTIVITYRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_school_search, LAYOUT_ACTIVITYSCHOOLSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_record, LAYOUT_ACTIVITYSIGNRECORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sign_up, LAYOUT_ACTIVITYSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_student_relate, LAYOUT_ACTIVITYSTUDENTRELATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.incl_recharge, LAYOUT_INCLRECHARGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.school_name_item, LAYOUT_SCHOOLNAMEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sign_record_item, LAYOUT_SIGNRECORDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.student_info_confirm, LAYOUT_STUDENTINFOCONFIRM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.student_info_confirm_signup, LAYOUT_STUDENTINFOCONFIRMSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.student_relate_item, LAYOUT_STUDENTRELATEITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.titlebar, LAYOUT_TITLEBAR);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.titlebar yields 13 and reaches the LAYOUT_TITLEBAR case, while an
    // unregistered layout id yields 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be registered, so views of foreign
      // layouts are never checked and never cause a throw.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINPOURORDERDETAIL: {
          // The string literal is the receiver of equals, so a tag that is not a String, or is a
          // different string, fails the match and reaches the throw instead of causing a
          // ClassCastException.
          if ("layout/activity_inpour_order_detail_0".equals(tag)) {
            return new ActivityInpourOrderDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inpour_order_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECHARGE: {
          if ("layout/activity_recharge_0".equals(tag)) {
            return new ActivityRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSCHOOLSEARCH: {
          if ("layout/activity_school_search_0".equals(tag)) {
            return new ActivitySchoolSearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_school_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNRECORD: {
          if ("layout/activity_sign_record_0".equals(tag)) {
            return new ActivitySignRecordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_record is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSIGNUP: {
          if ("layout/activity_sign_up_0".equals(tag)) {
            return new ActivitySignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_sign_up is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTUDENTRELATE: {
          if ("layout/activity_student_relate_0".equals(tag)) {
            return new ActivityStudentRelateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_student_relate is invalid. Received: " + tag);
        }
        case  LAYOUT_INCLRECHARGE: {
          if ("layout/incl_recharge_0".equals(tag)) {
            return new InclRechargeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for incl_recharge is invalid. Received: " + tag);
        }
        case  LAYOUT_SCHOOLNAMEITEM: {
          if ("layout/school_name_item_0".equals(tag)) {
            return new SchoolNameItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for school_name_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SIGNRECORDITEM: {
          if ("layout/sign_record_item_0".equals(tag)) {
            return new SignRecordItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for sign_record_item is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDENTINFOCONFIRM: {
          if ("layout/student_info_confirm_0".equals(tag)) {
            return new StudentInfoConfirmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for student_info_confirm is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDENTINFOCONFIRMSIGNUP: {
          if ("layout/student_info_confirm_signup_0".equals(tag)) {
            return new StudentInfoConfirmSignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for student_info_confirm_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_STUDENTRELATEITEM: {
          if ("layout/student_relate_item_0".equals(tag)) {
            return new StudentRelateItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for student_relate_item is invalid. Received: " + tag);
        }
        case  LAYOUT_TITLEBAR: {
          if ("layout/titlebar_0".equals(tag)) {
            return new TitlebarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for titlebar is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP, because every switch
    // case either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup, so the views[0] read below cannot go
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // The switch has no cases, so a registered layout only has views[0] checked for a non-null
      // tag and then gets null like any other.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Both a null tag and an unknown tag give 0, which callers can treat as "no layout".
    if (tag == null) {
      return 0;
    }
    // For example, "layout/titlebar_0" gives R.layout.titlebar; these keys must match the literals
    // compared in getDataBinder for the two directions to agree.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check comes before unboxing, because unboxing a null Integer would throw
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Only id 0 is registered, giving "_all" to match BR._all; every other id returns null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below, so the list does not have to grow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }

  /**
   * The table is held in a nested class so that it is filled only when convertBrIdToString first
   * touches it, because Java initializes a class on first access.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Loaded on the first getLayoutId call with a non-null tag, holding the same 13 layouts as
     * INTERNAL_LAYOUT_ID_LOOKUP, keyed this time by tag string.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(13);

    static {
      sKeys.put("layout/activity_inpour_order_detail_0", R.layout.activity_inpour_order_detail);
      sKeys.put("layout/activity_recharge_0", R.layout.activity_recharge);
      sKeys.put("layout/activity_school_search_0", R.layout.activity_school_search);
      sKeys.put("layout/activity_sign_record_0", R.layout.activity_sign_record);
      sKeys.put("layout/activity_sign_up_0", R.layout.activity_sign_up);
      sKeys.put("layout/activity_student_relate_0", R.layout.activity_student_relate);
      sKeys.put("layout/incl_recharge_0", R.layout.incl_recharge);
      sKeys.put("layout/school_name_item_0", R.layout.school_name_item);
      sKeys.put("layout/sign_record_item_0", R.layout.sign_record_item);
      sKeys.put("layout/student_info_confirm_0", R.layout.student_info_confirm);
      sKeys.put("layout/student_info_confirm_signup_0", R.layout.student_info_confirm_signup);
      sKeys.put("layout/student_relate_item_0", R.layout.student_relate_item);
      sKeys.put("layout/titlebar_0", R.layout.titlebar);
    }
  }
}
