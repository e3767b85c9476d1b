/*
 * Abstract binding for the web-view layout. The web view is fixed once at construction and is
 * never null. The MainActivity variable is stored by a subclass and read back through getActivity,
 * which returns null until it is set.
 */
package kr.ixberen.tdmarket.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import kr.ixberen.tdmarket.ui.main.MainActivity;

/**
 * Binding for the activity_test layout. It exposes the web view and the MainActivity variable.
 */
public abstract class ActivityTestBinding extends ViewDataBinding {
  @NonNull
  public final WebView webView;

  @Bindable
  protected MainActivity mActivity;

  protected ActivityTestBinding(Object _bindingComponent, View _root, int _localFieldCount,
      WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.webView = webView;
  }

  public abstract void setActivity(@Nullable MainActivity Activity);

  @Nullable
  public MainActivity getActivity() {
    return mActivity;
  }
}
