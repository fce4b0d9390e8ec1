/*
 * Holds, as public final fields, every view of the sign-up form that the screen reaches by id.
 * These are the student and parent text fields, the birthday, address, school, grade, class and
 * reason rows with their labels, the sex radio group and buttons, the submit button and the
 * included title bar binding. A subclass constructor supplies them in parameter order, and they
 * are fixed after that.
 */
package com.callevel.eduhadoop.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySignUpBinding extends ViewDataBinding {
  /**
   * The title bar is an included layout's binding rather than a view, so the constructor also
   * registers it as contained.
   */
  @NonNull
  public final TitlebarBinding bar;

  @NonNull
  public final Button btSubmit;

  @NonNull
  public final EditText etDetailAddress;

  @NonNull
  public final EditText etParentName;

  @NonNull
  public final EditText etParentTel;

  @NonNull
  public final EditText etResidenceAddress;

  @NonNull
  public final EditText etStudentCardId;

  @NonNull
  public final EditText etStudentName;

  @NonNull
  public final LinearLayout llBirthday;

  @NonNull
  public final LinearLayout llMain;

  @NonNull
  public final LinearLayout llReason;

  @NonNull
  public final LinearLayout llSignClass;

  @NonNull
  public final LinearLayout llSignGrade;

  @NonNull
  public final LinearLayout llSignSchool;

  @NonNull
  public final RadioButton rbFemale;

  @NonNull
  public final RadioButton rbMale;

  @NonNull
  public final RadioGroup rgSex;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView tvSignClass;

  @NonNull
  public final TextView tvSignGrade;

  @NonNull
  public final TextView tvSignSchool;

  @NonNull
  public final TextView tvStudentBirthday;

  /**
   * Parameters are assigned by position, so a subclass must pass its arguments in exactly this
   * order. Swapping two views of the same type would still compile but would bind the wrong
   * widgets.
   */
  protected ActivitySignUpBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TitlebarBinding bar, Button btSubmit, EditText etDetailAddress, EditText etParentName, EditText etParentTel, EditText etResidenceAddress, EditText etStudentCardId, EditText etStudentName, LinearLayout llBirthday, LinearLayout llMain, LinearLayout llReason, LinearLayout llSignClass, LinearLayout llSignGrade, LinearLayout llSignSchool, RadioButton rbFemale, RadioButton rbMale, RadioGroup rgSex, TextView tvReason, TextView tvSignClass, TextView tvSignGrade, TextView tvSignSchool, TextView tvStudentBirthday) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bar = bar;
    // Registering bar right after the base constructor lets this binding drive the title bar's
    // rebinds and pending checks.
    setContainedBinding(this.bar);
    this.btSubmit = btSubmit;
    this.etDetailAddress = etDetailAddress;
    this.etParentName = etParentName;
    this.etParentTel = etParentTel;
    this.etResidenceAddress = etResidenceAddress;
    this.etStudentCardId = etStudentCardId;
    this.etStudentName = etStudentName;
    this.llBirthday = llBirthday;
    this.llMain = llMain;
    this.llReason = llReason;
    this.llSignClass = llSignClass;
    this.llSignGrade = llSignGrade;
    this.llSignSchool = llSignSchool;
    this.rbFemale = rbFemale;
    this.rbMale = rbMale;
    this.rgSex = rgSex;
    this.tvReason = tvReason;
    this.tvSignClass = tvSignClass;
    this.tvSignGrade = tvSignGrade;
    this.tvSignSchool = tvSignSchool;
    this.tvStudentBirthday = tvStudentBirthday;
  }
}
