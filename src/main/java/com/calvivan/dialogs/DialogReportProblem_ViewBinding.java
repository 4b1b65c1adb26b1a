/*
 * Binds a DialogReportProblem, itself a View, to its views: the constructor finds the cancel text
 * and the report button under source, stores the cancel view in tvCancel, and gives both debounced
 * click listeners that forward the clicked view to the dialog. unbind undoes all of this once; the
 * view fields exist only so it can remove the listeners.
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

/** Written by hand, as no annotation processor runs: both clicks go to onViewClicked. */
public class DialogReportProblem_ViewBinding implements Unbinder {
  private DialogReportProblem target;

  private View reportView;

  private View cancelView;

  @UiThread
  public DialogReportProblem_ViewBinding(DialogReportProblem target) {
    // Searches the dialog's own hierarchy for both ids.
    this(target, target);
  }

  @UiThread
  public DialogReportProblem_ViewBinding(final DialogReportProblem target, View source) {
    this.target = target;

    View view;
    // Throws, quoting this description, when the id is missing under source.
    view = Utils.findRequiredView(source, R.id.tv_dialog_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_dialog_cancel, "field 'tvCancel'", TextView.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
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
    DialogReportProblem target = this.target;
    // A second call throws, since the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;

    cancelView.setOnClickListener(null);
    cancelView = null;
    reportView.setOnClickListener(null);
    reportView = null;
  }
}
