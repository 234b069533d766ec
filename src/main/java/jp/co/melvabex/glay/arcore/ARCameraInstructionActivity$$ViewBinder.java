/*
 * Looks up the five views of the AR camera instruction screen and stores them in the activity's
 * fields: the toolbar, the back area, the instruction layout, the open-camera button and the back
 * text. unbind sets all five fields to null. Each lookup is required, so binding fails before the
 * activity can use the fields if the layout lacks any of these ids or holds a view of another
 * type. InnerUnbinder keeps the target only so that unbind can clear it, and a second unbind
 * throws.
 */
package jp.co.melvabex.glay.arcore;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import jp.co.melvabex.glay.R;

public class ARCameraInstructionActivity$$ViewBinder<T extends ARCameraInstructionActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends ARCameraInstructionActivity>
            implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            target.toolbar = finder.findRequiredViewAsType(source, R.id.toolBar,
                    "field 'toolbar'", Toolbar.class);
            target.toolBarBack = finder.findRequiredViewAsType(source, R.id.toolbarBack,
                    "field 'toolBarBack'", LinearLayout.class);
            target.instructionLayout = finder.findRequiredViewAsType(source, R.id.instructionLayout,
                    "field 'instructionLayout'", RelativeLayout.class);
            target.btnOpenArCamera = finder.findRequiredViewAsType(source, R.id.btnOpenArCamera,
                    "field 'btnOpenArCamera'", Button.class);
            // The txtBack field is filled from the view with id txtInstructionBack, not from an id
            // of the same name.
            target.txtBack = finder.findRequiredViewAsType(source, R.id.txtInstructionBack,
                    "field 'txtBack'", TextView.class);
        }

        @Override
        public void unbind() {
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.toolbar = null;
            target.toolBarBack = null;
            target.instructionLayout = null;
            target.btnOpenArCamera = null;
            target.txtBack = null;
            target = null;
        }
    }
}
