/*
 * Binds the popup layout's web view and the frame around it to fields, and exposes an activity
 * variable that the layout can reference. The view fields are final and set once by the
 * constructor. The activity is stored in a protected field that only the subclass's setActivity
 * writes. Every static inflate and bind overload resolves to ViewDataBinding's inflateInternal or
 * bind with R.layout.activity_popup. The overloads without a component pass DataBindingUtil's
 * default component.
 */
package kr.ixberen.tdmarket.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import kr.ixberen.tdmarket.R;
import kr.ixberen.tdmarket.util.dialog.PopupActivity;

public abstract class ActivityPopupBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  @NonNull
  public final FrameLayout webviewFrame;

  /**
   * Null until the subclass's setActivity runs; getActivity returns it as is.
   */
  @Bindable
  protected PopupActivity mActivity;

  /**
   * The subclass supplies the views after looking them up by id, and the local field count goes
   * straight to ViewDataBinding.
   */
  protected ActivityPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView, FrameLayout webviewFrame) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
    this.webviewFrame = webviewFrame;
  }

  public abstract void setActivity(@Nullable PopupActivity Activity);

  @Nullable
  public PopupActivity getActivity() {
    return mActivity;
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The default component is whatever DataBindingUtil currently holds, which can be null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_popup, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is true the inflated layout is added to root; otherwise root only supplies
    // layout parameters.
    return ViewDataBinding.<ActivityPopupBinding>inflateInternal(inflater, R.layout.activity_popup, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.activity_popup, null, false, component)
   */
  @NonNull
  @Deprecated
  public static ActivityPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null root and false, the inflated view is left detached for the caller to place.
    return ViewDataBinding.<ActivityPopupBinding>inflateInternal(inflater, R.layout.activity_popup, null, false, component);
  }

  public static ActivityPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives DataBindingComponent instance as type Object instead of
   * type DataBindingComponent.
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static ActivityPopupBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view was inflated from activity_popup.
    return (ActivityPopupBinding)bind(component, view, R.layout.activity_popup);
  }
}
