/*
 * A message dialog built from a Serializable DialogMessageArgs. Callers fill a
 * DialogMessageBuilder with title and subtitle string resources and option buttons, then turn it
 * into an argument bundle with toBundle or builder(). onCreate reads those args back from the
 * "ARGS" key. onViewCreated, which runs later, sets or hides the title and subtitle and fills the
 * button row from the options. The base class's dismissWithResult delivers the result of a click.
 */
package com.sysator.automotive.ui.common.fragments;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.kartatech.karta.gps.huawei.R;
import com.sysator.utils.BundleBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AutomotiveDialogMessage extends AutomotiveAbstractDialog{

    @BindView(R.id.dialog_title)
    TextView txtTitle;
    @BindView(R.id.dialog_subtitle)
    TextView txtSubTitle;
    @BindView(R.id.dialog_container_for_buttons)
    LinearLayout containerForOptions;

    private DialogMessageArgs arguments;

    /**
     * Stores args under "ARGS", the key onCreate reads. A fragment shown without this bundle fails
     * in onCreate, because getArguments then returns null.
     */
    public static Bundle createArguments(final DialogMessageArgs args){
        return new BundleBuilder.ArgumentsBuilder().put("ARGS", args).build();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.arguments = (DialogMessageArgs) this.getArguments().getSerializable("ARGS");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // arguments was set in onCreate, which the fragment lifecycle runs before onViewCreated,
        // so it is available here.
        setTitleRes(arguments.getTitleRes());
        setSubTitleRes(arguments.getSubTitleRes());
        addOptionButtons(containerForOptions, arguments.getOptions());
    }

    /**
     * A resource id of 0, which is the builder's default when no title is set, hides the title
     * view.
     */
    protected void setTitleRes(@StringRes int titleRes) {
        if (titleRes == 0) {
            txtTitle.setVisibility(View.GONE);
        } else {
            txtTitle.setText(titleRes);
        }
    }

    /**
     * Follows the same rule as the title: 0 hides the subtitle.
     */
    protected void setSubTitleRes(@StringRes int subTitleRes) {
        if (subTitleRes == 0) {
            txtSubTitle.setVisibility(View.GONE);
        } else {
            txtSubTitle.setText(subTitleRes);
        }
    }

    /**
     * The car route planner's way to start the builder.
     */
    public static DialogMessageArgs.DialogMessageBuilder createArguments() {
        return builder();
    }

    /**
     * Returns a new, empty builder on each call; both resource ids start at 0 and the option list
     * starts empty.
     */
    public static DialogMessageArgs.DialogMessageBuilder builder() {
        return new DialogMessageArgs.DialogMessageBuilder();
    }

    @Override
    protected
    @LayoutRes
    int getContentLayout() {
        return R.layout.automotive_n_dialog_message;
    }

    public static class DialogMessageArgs implements Serializable {
        @StringRes private final int titleRes;
        @StringRes private final int subTitleRes;

        private final List<DialogOption> options;

        /**
         * The args keep the builder's own options list rather than a copy. Options added to the
         * builder after build therefore also appear in args that were already built.
         */
        private DialogMessageArgs(DialogMessageBuilder builder) {
            this.titleRes = builder.titleRes;
            this.subTitleRes = builder.subTitleRes;
            this.options = builder.options;
        }

        public List<DialogOption> getOptions() {
            return options;
        }
        public int getTitleRes() {
            return titleRes;
        }
        public int getSubTitleRes() {
            return subTitleRes;
        }

        public static class DialogMessageBuilder {
            private int titleRes;
            private int subTitleRes;

            private List<DialogOption> options = new ArrayList<>();

            /**
             * Buttons are drawn in the order they are added. This one has no return value, so its
             * click result uses the defaultOption key.
             */
            public DialogMessageBuilder addOption(final String text) {
                this.options.add(new DialogOption(text));
                return this;
            }
            public DialogMessageBuilder addOption(final String text, final String returnValue) {
                this.options.add(new DialogOption(text, returnValue));
                return this;
            }
            /**
             * Same as addOption(text): no button kind is recorded, only the order of calls, so
             * whichever button is added first is drawn leftmost.
             */
            public DialogMessageBuilder setNegativeButton(final String text) {
                return addOption(text);
            }
            public DialogMessageBuilder setPositiveButton(final String text, final String returnValue) {
                return addOption(text, returnValue);
            }
            /**
             * setTitle and setMessage only delegate to setTitleRes and setSubTitleRes.
             */
            public DialogMessageBuilder setTitle(int titleRes) {
                return setTitleRes(titleRes);
            }
            public DialogMessageBuilder setMessage(int subTitleRes) {
                return setSubTitleRes(subTitleRes);
            }
            public DialogMessageBuilder setTitleRes(int titleRes) {
                this.titleRes = titleRes;
                return this;
            }
            public DialogMessageBuilder setSubTitleRes(int subTitleRes) {
                this.subTitleRes = subTitleRes;
                return this;
            }
            public DialogMessageArgs build() {
                return new DialogMessageArgs(this);
            }
            /**
             * The button that closes the dialog with no answer, with the text given.
             */
            public DialogMessageBuilder setTitleRes(final String text) {
                // Takes text, not a resource id. It appends an option with no return value,
                // exactly like addOption(text), and leaves titleRes unchanged.
                return addOption(text);
            }
            public DialogMessageBuilder setConfirmButton(final String text, final String returnValue) {
                return addOption(text, returnValue);
            }
            /**
             * Returns the finished argument bundle; identical to toBundle.
             */
            public Bundle builder() {
                return toBundle();
            }
            /**
             * Builds the args and wraps them through the outer createArguments, so the bundle uses
             * the "ARGS" key.
             */
            public Bundle toBundle(){
                return createArguments(build());
            }
        }
    }
}
