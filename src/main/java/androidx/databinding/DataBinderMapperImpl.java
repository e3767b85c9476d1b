/*
 * Picks the binding class for an inflated data-binding layout. Each case needs both the layout id
 * and the tag on the root view, so a root carrying any other tag is rejected even when the id
 * matches. Any other pair throws IllegalArgumentException naming the id and the tag that was
 * received.
 */
package androidx.databinding;

import android.view.View;

import kr.ixberen.tdmarket.R;
import kr.ixberen.tdmarket.databinding.ActivityPopupBindingImpl;
import kr.ixberen.tdmarket.databinding.ActivitySplashBindingImpl;
import kr.ixberen.tdmarket.databinding.ActivityTestBindingImpl;

/**
 * The app's layout-to-binding mapping: the binding of each data-binding layout, checked against
 * the layout tag of the root view.
 */
public class DataBinderMapperImpl {

  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    Object tag = view.getTag();
    if (layoutId == R.layout.activity_popup && "layout/activity_popup_0".equals(tag)) {
      return new ActivityPopupBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_splash && "layout/activity_splash_0".equals(tag)) {
      return new ActivitySplashBindingImpl(component, view);
    }
    if (layoutId == R.layout.activity_test && "layout/activity_test_0".equals(tag)) {
      return new ActivityTestBindingImpl(component, view);
    }
    throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
  }
}
