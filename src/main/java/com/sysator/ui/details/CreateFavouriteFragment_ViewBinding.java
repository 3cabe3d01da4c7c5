/*
 * Finds the dialog's three views by id, assigns them to the fragment's fields and clears them
 * again on unbind, while the superclass binding handles the inherited views.
 */
package com.sysator.ui.details;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.ui.common.fragments.NDialogFragment_ViewBinding;

public class CreateFavouriteFragment_ViewBinding extends NDialogFragment_ViewBinding {
  private CreateFavouriteFragment target;

  public CreateFavouriteFragment_ViewBinding(CreateFavouriteFragment target, View source) {
    // The parent binding runs first, so inherited fields are set before these.
    super(target, source);

    this.target = target;

    target.radioGroupFavouriteType = Utils.findRequiredViewAsType(source, R.id.radiogroup_favourite_type, "field 'radioGroupFavouriteType'", RadioGroup.class);
    target.customFavouriteNameEditText = Utils.findRequiredViewAsType(source, R.id.custom_favourite_name_edittext, "field 'customFavouriteNameEditText'", EditText.class);
    target.radioFavouriteCustom = Utils.findRequiredViewAsType(source, R.id.radio_favourite_custom, "field 'radioFavouriteCustom'", RadioButton.class);
  }

  @Override
  public void unbind() {
    CreateFavouriteFragment target = this.target;
    // A second unbind fails because target was cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.radioGroupFavouriteType = null;
    target.customFavouriteNameEditText = null;
    target.radioFavouriteCustom = null;

    // Parent fields are cleared after this class's own fields.
    super.unbind();
  }
}
