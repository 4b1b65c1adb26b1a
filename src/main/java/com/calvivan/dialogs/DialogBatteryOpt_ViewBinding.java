/*
 * Butter Knife binding for DialogBatteryOpt, created when ButterKnife.bind runs in its
 * constructor. It looks up the cancel text and the report button in the source view, stores the
 * cancel text in the target's tvCancel field, and routes clicks on both to onViewClicked through
 * debouncing listeners. unbind clears the field and both listeners, and throws if it is called a
 * second time.
 */
package com.calvivan.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvivan.R;

public class DialogBatteryOpt_ViewBinding implements Unbinder {
  private DialogBatteryOpt target;

  private View reportView;

  private View cancelView;

  @UiThread
  public DialogBatteryOpt_ViewBinding(DialogBatteryOpt target) {
    this(target, target);
  }

  @UiThread
  public DialogBatteryOpt_ViewBinding(final DialogBatteryOpt target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_dialog_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The report button is wired only for clicks, so no field on the target holds it; reportView
    // keeps it only for unbinding.
    view = Utils.findRequiredView(source, R.id.btn_report, "method 'onViewClicked'");
    reportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogBatteryOpt target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
