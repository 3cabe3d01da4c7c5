/*
 * Writes DetailsFragment's @State fields into a Bundle and reads them back under keys equal to the
 * field names, through the state library's InjectionHelper. maximizedSubject goes through
 * StateSerializer, because a BehaviorSubject is not a Bundle type. save and restore must use
 * matching keys and types.
 */
package com.sysator.ui.details;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.sysator.utils.rx.StateSerializer;

import java.util.HashMap;

import rx.subjects.BehaviorSubject;

public class DetailsFragment$$StateSaver<T extends DetailsFragment> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.sysator.ui.details.DetailsFragment$$StateSaver", BUNDLERS);

  static {
    // Registered in the static block, so the bundler exists before any save or restore looks up
    // "maximizedSubject".
    BUNDLERS.put("maximizedSubject", new StateSerializer<java.lang.Boolean>());
  }

  @Override
  public void save(T target, Bundle bundle) {
    HELPER.putBoolean(bundle, "maximized", target.maximized);
    HELPER.putBoolean(bundle, "shouldFitToBox", target.shouldFitToBox);
    HELPER.putBoolean(bundle, "appBarExpanded", target.appBarExpanded);
    HELPER.putBoolean(bundle, "isDescriptionCollapsed", target.isDescriptionCollapsed);
    HELPER.putFloat(bundle, "maximizedPercentage", target.maximizedPercentage);
    HELPER.putWithBundler(bundle, "maximizedSubject", target.maximizedSubject);
  }

  @Override
  public void restore(T target, Bundle state) {
    target.maximized = HELPER.getBoolean(state, "maximized");
    target.shouldFitToBox = HELPER.getBoolean(state, "shouldFitToBox");
    target.appBarExpanded = HELPER.getBoolean(state, "appBarExpanded");
    target.isDescriptionCollapsed = HELPER.getBoolean(state, "isDescriptionCollapsed");
    target.maximizedPercentage = HELPER.getFloat(state, "maximizedPercentage");
    // Replaces the fragment's subject with the deserialized object, instead of pushing a value
    // into the existing one.
    target.maximizedSubject = (BehaviorSubject<java.lang.Boolean>) HELPER.getWithBundler(state, "maximizedSubject");
  }
}
