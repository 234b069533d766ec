/*
 * Binds the four code entry fields, the restore button, the completion text and the reload
 * controls of the restore layout into RestoreCodeFragment's fields, and nulls all eight on unbind.
 * No listeners are set here. The fragment attaches its text watchers and click handlers itself, so
 * that must happen after bind returns.
 */
package jp.co.melvabex.glay.restorecode.restore;

import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class RestoreCodeFragment$$ViewBinder<T extends RestoreCodeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends RestoreCodeFragment> implements Unbinder {
    protected T target;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // The four fields are looked up in the order of the code groups. A missing id or a view of
      // another type makes bind fail with the quoted field description.
      target.editFirstFour = finder.findRequiredViewAsType(source, R.id.editFirstFour, "field 'editFirstFour'", EditText.class);
      target.editSecondFour = finder.findRequiredViewAsType(source, R.id.editSecondFour, "field 'editSecondFour'", EditText.class);
      target.editThirdFour = finder.findRequiredViewAsType(source, R.id.editThirdFour, "field 'editThirdFour'", EditText.class);
      target.editFourthFour = finder.findRequiredViewAsType(source, R.id.editFourthFour, "field 'editFourthFour'", EditText.class);
      target.btnRestore = finder.findRequiredViewAsType(source, R.id.btnRestore, "field 'btnRestore'", Button.class);
      target.txtCompleted = finder.findRequiredViewAsType(source, R.id.txtCompleted, "field 'txtCompleted'", TextView.class);
      target.reloadLayout = finder.findRequiredViewAsType(source, R.id.reloadLayout, "field 'reloadLayout'", LinearLayout.class);
      target.btnReload = finder.findRequiredViewAsType(source, R.id.btnReload, "field 'btnReload'", Button.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is nulled last, so calling unbind twice throws rather than touching cleared fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.editFirstFour = null;
      target.editSecondFour = null;
      target.editThirdFour = null;
      target.editFourthFour = null;
      target.btnRestore = null;
      target.txtCompleted = null;
      target.reloadLayout = null;
      target.btnReload = null;

      this.target = null;
    }
  }
}
