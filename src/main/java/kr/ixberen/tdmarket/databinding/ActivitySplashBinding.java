/*
 * Abstract binding for the splash layout that holds only the activity variable. A subclass stores
 * the value in its setter, and getActivity returns whatever was last set, which is null until
 * then.
 */
package kr.ixberen.tdmarket.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import kr.ixberen.tdmarket.ui.splash.SplashActivity;

/**
 * Binding for the activity_splash layout. It binds no view, only the SplashActivity variable.
 */
public abstract class ActivitySplashBinding extends ViewDataBinding {
  @Bindable
  protected SplashActivity mActivity;

  protected ActivitySplashBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  public abstract void setActivity(@Nullable SplashActivity Activity);

  @Nullable
  public SplashActivity getActivity() {
    return mActivity;
  }
}
