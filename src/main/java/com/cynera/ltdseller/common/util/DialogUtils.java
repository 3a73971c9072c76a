package com.cynera.ltdseller.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cynera.ltdseller.offers.model.OptionItem;
import com.cynera.ltdseller.offers.model.SortField;
import com.lockthedeal.seller.R;

import java.util.HashMap;
import java.util.List;

/**
 * The app's dialogs (alerts, reason, sort, serial number and image source choices), built from
 * AppCompat alert dialogs in code, and hiding the soft keyboard.
 */
public final class DialogUtils {

    /** Called with the dialog's input (null for a plain confirmation) when it is confirmed. */
    public interface InputConfirmListener {
        void onInputConfirmed(String input);
    }

    /** Reject-reason dialog: the chosen reason and comment, then the confirmation. */
    public interface CustomReasonListener {
        void onReasonSelected(String code, String comment);

        void onConfirmed();
    }

    /** Terms dialog: every option label with "true" or "false", or the cancellation. */
    public interface ReasonSelectListener {
        void onReasonsSelected(HashMap<String, String> reasons);

        void onCancelled();
    }

    /** Sort dialog: each field picked, then the confirmation. */
    public interface SortSelectListener {
        void onSortItemSelected(SortField field);

        void onSortConfirmed();
    }

    /** Image source dialog: camera or gallery. */
    public interface ImageChooserListener {
        void onTakePhoto();

        void onChoosePhoto();
    }

    private DialogUtils() {
    }

    /** Hides the soft keyboard of the activity's focused view, if any. */
    public static void hideKeyboard(Context context) {
        // A non-Activity context, such as the application, has no focused view, so nothing is
        // hidden.
        if (!(context instanceof Activity)) return;
        View focused = ((Activity) context).getCurrentFocus();
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view there is no window token to hide the keyboard from.
        if (focused != null && manager != null) {
            manager.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    /** Hides the soft keyboard opened for the given field. */
    public static void hideKeyboard(Context context, EditText field) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(field.getWindowToken(), 0);
        }
    }

    /** A message with one button; the listener, if given, is called when it is pressed. */
    public static void showAlertDialog(Context context, String title, String message, String button,
                                       final InputConfirmListener listener) {
        // Cancelable only when there is no listener, so when a listener waits for the button, Back
        // and outside taps cannot skip it. The listener gets null because the dialog takes no
        // input.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(listener == null)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onInputConfirmed(null);
                    }
                })
                .show();
    }

    /** Asks whether to take a photo or pick one from the gallery. */
    public static void showImageChooser(FragmentActivity activity, String title, final ImageChooserListener listener) {
        // Order matters: onClick treats index 0 as the camera and any other index as the gallery.
        String[] choices = {activity.getString(R.string.take_photo), activity.getString(R.string.choose_from_gallery)};
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(choices, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index in choices. Dismissing with Back calls neither
                        // method.
                        if (which == 0) {
                            listener.onTakePhoto();
                        } else {
                            listener.onChoosePhoto();
                        }
                    }
                })
                .show();
    }

    /**
     * The options as check boxes, checked as they are enabled. The positive button reports every
     * label with "true" or "false"; the negative one cancels.
     */
    public static void showReasonDialog(Context context, String title, String negative, String positive,
                                        final List<OptionItem> options, final ReasonSelectListener listener) {
        // labels and checked share their indices with options.
        String[] labels = new String[options.size()];
        final boolean[] checked = new boolean[options.size()];
        for (int i = 0; i < options.size(); i++) {
            labels[i] = options.get(i).label;
            checked[i] = options.get(i).enabled;
        }
        // Not cancelable, so the dialog closes only through one of its two buttons, and each
        // button calls the listener.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setCancelable(false)
                .setMultiChoiceItems(labels, checked, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        // Keeps the array in step with the boxes; the positive button reads the
                        // array, not the options' enabled flags.
                        checked[which] = isChecked;
                    }
                })
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For example, labels A and B with only B ticked give {A=false, B=true}.
                        // Options with the same label share one key, and the last one's state
                        // wins.
                        HashMap<String, String> reasons = new HashMap<>();
                        for (int i = 0; i < options.size(); i++) {
                            reasons.put(options.get(i).label, String.valueOf(checked[i]));
                        }
                        listener.onReasonsSelected(reasons);
                    }
                })
                .setNegativeButton(negative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancelled();
                    }
                })
                .show();
    }

    /**
     * The reasons as a single choice with a comment field. Picking a reason reports it with the
     * comment typed so far; the positive button reports the final pair, then confirms.
     */
    public static void showReasonDialog(Context context, String title, String negative, String positive,
                                        final List<String> reasons, final CustomReasonListener listener) {
        final EditText commentField = new EditText(context);
        commentField.setHint(R.string.reason_comment_hint);
        // Kept in an array so the anonymous listeners can change it; -1 means no reason has been
        // picked yet.
        final int[] selected = {-1};
        // Cancelable, with no listener on the negative button, so backing out calls nothing. Picks
        // made before that have already been reported.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(commentField)
                .setSingleChoiceItems(reasons.toArray(new String[0]), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Each pick is reported at once with the comment as typed so far; the
                        // positive button reports the final pair.
                        selected[0] = which;
                        listener.onReasonSelected(reasons.get(which), commentField.getText().toString());
                    }
                })
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no reason picked the code is the empty string, and onReasonSelected
                        // still runs before onConfirmed.
                        String code = selected[0] < 0 ? "" : reasons.get(selected[0]);
                        listener.onReasonSelected(code, commentField.getText().toString());
                        listener.onConfirmed();
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    /** The sort fields as a single choice, the selected one checked; apply confirms. */
    public static void showSortDialog(Context context, String title, String positive, String negative,
                                      final List<SortField> fields, final SortSelectListener listener) {
        String[] names = new String[fields.size()];
        // -1 leaves every row unchecked. If several fields are marked selected, the last one is
        // checked.
        int checked = -1;
        for (int i = 0; i < fields.size(); i++) {
            names[i] = fields.get(i).name;
            if (fields.get(i).selected) checked = i;
        }
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Reported as soon as it is picked. Cancel or Back afterwards does not
                        // take that report back; only onSortConfirmed marks the apply.
                        listener.onSortItemSelected(fields.get(which));
                    }
                })
                .setPositiveButton(positive, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSortConfirmed();
                    }
                })
                .setNegativeButton(negative, null)
                .show();
    }

    /** Shows a scanned serial number for editing; OK reports the text in the field. */
    public static void showSerialNumberDialog(FragmentActivity activity, String serialNumber,
                                              final InputConfirmListener listener) {
        final EditText serialField = new EditText(activity);
        // A single line of plain text, prefilled with the scanned value so it can be corrected.
        serialField.setInputType(InputType.TYPE_CLASS_TEXT);
        serialField.setText(serialNumber);
        LinearLayout container = new LinearLayout(activity);
        // Added with MATCH_PARENT width so the field spans the dialog.
        container.addView(serialField, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Not cancelable and with only an OK button, so the dialog closes only by reporting.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.enter_serialNumber_toolbar)
                .setView(container)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Surrounding spaces are trimmed; a cleared field reports an empty string.
                        listener.onInputConfirmed(serialField.getText().toString().trim());
                    }
                })
                .show();
    }
}
