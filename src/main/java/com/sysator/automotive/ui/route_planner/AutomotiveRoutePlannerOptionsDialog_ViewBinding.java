/*
 * Attaches AutomotiveRoutePlannerOptionsDialog to its view with ButterKnife. The constructor finds
 * the debug options view and the three action views, and routes debounced clicks on the action
 * views to the dialog's handlers. unbind reverses this: it clears the dialog's field, the click
 * listeners and the held views, then lets the base binding clear its own bindings. The parent
 * constructor runs first, so the base dialog's bindings exist before these are made.
 */
package com.sysator.automotive.ui.route_planner;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.automotive.ui.common.fragments.AutomotiveAbstractDialog_ViewBinding;

public class AutomotiveRoutePlannerOptionsDialog_ViewBinding extends AutomotiveAbstractDialog_ViewBinding
{
    private AutomotiveRoutePlannerOptionsDialog target;

    private View editStartPointView;
    private View reverseDirectionView;
    private View startDemoView;

    public AutomotiveRoutePlannerOptionsDialog_ViewBinding(AutomotiveRoutePlannerOptionsDialog target, View source)
    {
        super(target, source);

        this.target = target;

        // findRequiredView throws if the id is missing from the layout, and the quoted text names
        // the field or method in that error.
        target.debugOptions = Utils.findRequiredView(source, R.id.debug_options, "field 'debugOptions'");
        editStartPointView = Utils.findRequiredView(source, R.id.edit_start_point, "method 'editStartPointClick'");
        // DebouncingOnClickListener ignores further clicks until the current one has been handled,
        // so a quick double tap reaches the handler once.
        editStartPointView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.editStartPointClick();
            }
        });
        reverseDirectionView = Utils.findRequiredView(source, R.id.reverse_direction, "method 'reverseDirectionClick'");
        reverseDirectionView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.reverseDirectionClick();
            }
        });
        startDemoView = Utils.findRequiredView(source, R.id.start_demo, "method 'startDemoClick'");
        startDemoView.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View view)
            {
                target.startDemoClick();
            }
        });
    }

    @Override
    public void unbind()
    {
        AutomotiveRoutePlannerOptionsDialog target = this.target;
        // A second unbind call fails fast instead of clearing everything again.
        if (target == null)
        {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.debugOptions = null;

        editStartPointView.setOnClickListener(null);
        editStartPointView = null;
        reverseDirectionView.setOnClickListener(null);
        reverseDirectionView = null;
        startDemoView.setOnClickListener(null);
        startDemoView = null;

        super.unbind();
    }
}
