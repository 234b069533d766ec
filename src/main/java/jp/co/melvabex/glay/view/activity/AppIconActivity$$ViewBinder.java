/*
 * Binds AppIconActivity's toolbar, back button and nine icon cards with their check-mark images
 * from the layout into the activity's fields, and routes back-button clicks to goBack(). bind()
 * returns an InnerUnbinder that does every lookup in its constructor. It keeps the back button
 * view so unbind() can later remove its listener and null every bound field.
 */
package jp.co.melvabex.glay.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class AppIconActivity$$ViewBinder<T extends AppIconActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the target until unbind(); a null target means the bindings have been cleared.
   */
  protected static class InnerUnbinder<T extends AppIconActivity> implements Unbinder {
    protected T target;

    /**
     * The back button view, kept so unbind() can detach its click listener.
     */
    private View view;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // Each required lookup throws when the id is missing or the view has the wrong type, using
      // the quoted description to name the field in the message; the fields are assigned directly,
      // so they must be accessible from this package.
      target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar, "field 'toolbar'", Toolbar.class);
      // The back button is looked up once as a plain View so the same reference can be cast into
      // the field and also given the click listener.
      view = finder.findRequiredView(source, R.id.toolbarBack, "field 'toolBarBack' and method 'goBack'");
      target.toolBarBack = (LinearLayout) finder.castView(view, R.id.toolbarBack, "field 'toolBarBack'");
      ((View) view).setOnClickListener(new DebouncingOnClickListener() {
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a fast double tap calls goBack once.
        @Override
        public void doClick(View v) {
          target.goBack();
        }
      });
      target.cardIconDefault = finder.findRequiredViewAsType(source, R.id.cardIconDefault, "field 'cardIconDefault'", CardView.class);
      target.imgIconDefaultChecked = finder.findRequiredViewAsType(source, R.id.imgIconDefaultChecked, "field 'imgIconDefaultChecked'", ImageView.class);
      target.cardIcon01 = finder.findRequiredViewAsType(source, R.id.cardIcon01, "field 'cardIcon01'", CardView.class);
      target.imgIcon01Checked = finder.findRequiredViewAsType(source, R.id.imgIcon01Checked, "field 'imgIcon01Checked'", ImageView.class);
      target.cardIcon02 = finder.findRequiredViewAsType(source, R.id.cardIcon02, "field 'cardIcon02'", CardView.class);
      target.imgIcon02Checked = finder.findRequiredViewAsType(source, R.id.imgIcon02Checked, "field 'imgIcon02Checked'", ImageView.class);
      target.cardIcon03 = finder.findRequiredViewAsType(source, R.id.cardIcon03, "field 'cardIcon03'", CardView.class);
      target.imgIcon03Checked = finder.findRequiredViewAsType(source, R.id.imgIcon03Checked, "field 'imgIcon03Checked'", ImageView.class);
      target.cardIcon04 = finder.findRequiredViewAsType(source, R.id.cardIcon04, "field 'cardIcon04'", CardView.class);
      target.imgIcon04Checked = finder.findRequiredViewAsType(source, R.id.imgIcon04Checked, "field 'imgIcon04Checked'", ImageView.class);
      target.cardIcon05 = finder.findRequiredViewAsType(source, R.id.cardIcon05, "field 'cardIcon05'", CardView.class);
      target.imgIcon05Checked = finder.findRequiredViewAsType(source, R.id.imgIcon05Checked, "field 'imgIcon05Checked'", ImageView.class);
      target.cardIcon06 = finder.findRequiredViewAsType(source, R.id.cardIcon06, "field 'cardIcon06'", CardView.class);
      target.imgIcon06Checked = finder.findRequiredViewAsType(source, R.id.imgIcon06Checked, "field 'imgIcon06Checked'", ImageView.class);
      target.cardIcon07 = finder.findRequiredViewAsType(source, R.id.cardIcon07, "field 'cardIcon07'", CardView.class);
      target.imgIcon07Checked = finder.findRequiredViewAsType(source, R.id.imgIcon07Checked, "field 'imgIcon07Checked'", ImageView.class);
      target.cardIcon08 = finder.findRequiredViewAsType(source, R.id.cardIcon08, "field 'cardIcon08'", CardView.class);
      target.imgIcon08Checked = finder.findRequiredViewAsType(source, R.id.imgIcon08Checked, "field 'imgIcon08Checked'", ImageView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind() throws instead of running again.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.toolbar = null;
      target.toolBarBack = null;
      target.cardIconDefault = null;
      target.imgIconDefaultChecked = null;
      target.cardIcon01 = null;
      target.imgIcon01Checked = null;
      target.cardIcon02 = null;
      target.imgIcon02Checked = null;
      target.cardIcon03 = null;
      target.imgIcon03Checked = null;
      target.cardIcon04 = null;
      target.imgIcon04Checked = null;
      target.cardIcon05 = null;
      target.imgIcon05Checked = null;
      target.cardIcon06 = null;
      target.imgIcon06Checked = null;
      target.cardIcon07 = null;
      target.imgIcon07Checked = null;
      target.cardIcon08 = null;
      target.imgIcon08Checked = null;



      // The anonymous listener captures the target, so removing it drops that reference from the
      // view before the view itself is released.
      view.setOnClickListener(null);
      view = null;

      // Nulling target last is what makes the check above fail on any later call.
      this.target = null;
    }
  }
}
