/*
 * Row widget for entering a pair of full-cut values. It inflates one layout into itself, shows up
 * to three labels and two number fields, and returns the field texts trimmed. Values come either
 * from a FullCutActivityItem passed to a constructor or from XML attributes. A shared TextWatcher
 * keeps each number field to at most two decimal places, and an optional delete label passes taps
 * to a listener the caller supplies. All setters assume a constructor has already inflated the
 * layout and looked up the views.
 */
package com.talvitix.gysc.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvitix.gysc.R;
import com.talvitix.gysc.model.FullCutActivityItem;
import com.talvitix.gysc.util.StringUtil;

public class SellerActivityFullCutItem extends LinearLayout {

    /**
     * Stored before initView runs, because initView inflates with this field rather than with a
     * parameter.
     */
    private Context context;
    private TextView tv_first_title;
    private TextView tv_second_title;
    private TextView tv_last_text;
    private TextView tv_delete;
    private EditText et_first_content;
    private EditText et_second_content;

    public boolean isDeleteVisible() {
        return deleteVisible;
    }

    /**
     * Unlike initView, which only sets visibility, this also toggles clickability. INVISIBLE keeps
     * the label's space, so the rest of the row does not shift.
     */
    public void setDeleteVisible(boolean deleteVisible) {
        this.deleteVisible = deleteVisible;
        if (deleteVisible) {
            tv_delete.setVisibility(View.VISIBLE);
            tv_delete.setClickable(true);
        } else {
            tv_delete.setVisibility(View.INVISIBLE);
            tv_delete.setClickable(false);
        }
    }

    /**
     * Reflects only the detail constructor or setDeleteVisible. The XML constructor reads
     * delete_visible into a local and leaves this field false.
     */
    private boolean deleteVisible;

    public EditText getEt_first_content() {
        return et_first_content;
    }

    /**
     * Also installed on tv_delete. It may be null, in which case nothing handles taps on the
     * label.
     */
    private View.OnClickListener deleteClickListener;

    /**
     * The fields must be assigned before initView, because initView reads deleteVisible and
     * deleteClickListener to configure tv_delete.
     */
    public SellerActivityFullCutItem(Context context, FullCutActivityItem fullCutActivityItem, boolean deleteVisible, View.OnClickListener deleteClickListener) {
        super(context);
        this.context = context;
        this.deleteVisible = deleteVisible;
        this.deleteClickListener = deleteClickListener;
        initView(fullCutActivityItem);
    }

    /**
     * Leaves deleteVisible false and the listener null, so the delete label starts invisible with
     * no handler until the setters are called.
     */
    public SellerActivityFullCutItem(Context context, FullCutActivityItem fullCutActivityItem) {
        super(context);
        this.context = context;
        initView(fullCutActivityItem);
    }

    /**
     * The order matters: inflate first so findViewById finds the children, then fill the texts,
     * then attach the watcher. As a result, initial contents set here are not cut to two decimals.
     */
    private void initView(FullCutActivityItem fullCutActivityItem) {
        View.inflate(context, R.layout.seller_activity_full_cut_item, this);
        tv_first_title = (TextView) findViewById(R.id.tv_first_title);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_last_text = (TextView) findViewById(R.id.tv_last_text);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        et_first_content = (EditText) findViewById(R.id.et_first_content);
        et_second_content = (EditText) findViewById(R.id.et_second_content);
        // Titles are overwritten only when non-blank, so any text the layout gives these labels
        // remains as a fallback.
        if (!StringUtil.isBlank(fullCutActivityItem.getFirst_title())) {
            tv_first_title.setText(fullCutActivityItem.getFirst_title());
        }
        if (!StringUtil.isBlank(fullCutActivityItem.getSecond_title())) {
            tv_second_title.setText(fullCutActivityItem.getSecond_title());
        }
        if (!StringUtil.isBlank(fullCutActivityItem.getLast_text())) {
            tv_last_text.setText(fullCutActivityItem.getLast_text());
        }
        // Contents are set even when blank, replacing any text from the layout.
        et_second_content.setText(fullCutActivityItem.getSecond_content());
        et_first_content.setText(fullCutActivityItem.getFirst_content());

        // Limits input to two digits after the decimal point
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Checks the whole text after each edit. For "12.345" the dot is at 2 and three
                // digits follow, so index 5 is deleted, giving "12.34". Deleting from the Editable
                // calls this watcher again, so a pasted "12.3456" loses one digit per pass until
                // two remain.
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                // No dot leaves the text unchanged; a leading dot as in ".125" is cut to ".12".
                if (posDot < 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        };
        // The watcher keeps no state of its own, so both fields share one instance.
        et_first_content.addTextChangedListener(textWatcher);
        et_second_content.addTextChangedListener(textWatcher);

        if (deleteVisible) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.INVISIBLE);
        }
        tv_delete.setOnClickListener(deleteClickListener);
    }

    /**
     * Replaces the listener given at construction. Passing null leaves taps on the label
     * unhandled.
     */
    public void setDeleteClickListener(OnClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
        tv_delete.setOnClickListener(deleteClickListener);
    }

    public void setFirstContentEnable(boolean b) {
        et_first_content.setEnabled(b);
    }

    /**
     * Takes a color resource id, not an ARGB value, and resolves it through getResources().
     */
    public void setFirstContentColor(int color) {
        et_first_content.setTextColor(getResources().getColor(color));
    }

    /**
     * Same view setup as initView, except that the watcher is attached before the contents are
     * set. Initial attribute values with more than two decimals are therefore trimmed.
     */
    public SellerActivityFullCutItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.seller_activity_full_cut_item, this);
        tv_first_title = (TextView) findViewById(R.id.tv_first_title);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_last_text = (TextView) findViewById(R.id.tv_last_text);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        et_first_content = (EditText) findViewById(R.id.et_first_content);
        et_second_content = (EditText) findViewById(R.id.et_second_content);

        // Limits input to two digits after the decimal point
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable edt) {
                String temp = edt.toString();
                int posDot = temp.indexOf(".");
                if (posDot < 0) return;
                if (temp.length() - posDot - 1 > 2) {
                    edt.delete(posDot + 3, posDot + 4);
                }
            }
        };
        et_first_content.addTextChangedListener(textWatcher);
        et_second_content.addTextChangedListener(textWatcher);
        // The delete flag is false when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SellerActivityFullCutItem);
        String first_title = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_first_title);
        String first_content = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_first_content);
        String second_title = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_second_title);
        String second_content = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_second_content);
        String last_text = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_last_text);
        boolean delete_visible = typedArray.getBoolean(R.styleable.SellerActivityFullCutItem_fci_delete_visible, false);
        if (!StringUtil.isBlank(first_title)) {
            tv_first_title.setText(first_title);
        }
        if (!StringUtil.isBlank(second_title)) {
            tv_second_title.setText(second_title);
        }
        if (!StringUtil.isBlank(last_text)) {
            tv_last_text.setText(last_text);
        }
        et_first_content.setText(first_content);
        et_second_content.setText(second_content);
        if (delete_visible) {
            tv_delete.setVisibility(View.VISIBLE);
        } else {
            tv_delete.setVisibility(View.INVISIBLE);
        }
        typedArray.recycle();
    }

    public void setFirstTitle(String first_title) {
        tv_first_title.setText(first_title);
    }

    public void setSecondTitle(String second_title) {
        tv_second_title.setText(second_title);
    }

    public void setLastText(String last_text) {
        tv_last_text.setText(last_text);
    }

    public void setFirstContent(String first_content) {
        et_first_content.setText(first_content);
    }

    public void setSecondContent(String second_content) {
        et_second_content.setText(second_content);
    }

    /**
     * Strips leading and trailing whitespace; an empty field gives an empty string.
     */
    public String getFirstContent() {
        return et_first_content.getText().toString().trim();
    }

    public String getSecondContent() {
        return et_second_content.getText().toString().trim();
    }

    /**
     * Unlike the other constructors, this one sets all five texts even when blank. It attaches no
     * two-decimal watcher.
     */
    public SellerActivityFullCutItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View.inflate(context, R.layout.seller_activity_full_cut_item, this);
        tv_first_title = (TextView) findViewById(R.id.tv_first_title);
        tv_second_title = (TextView) findViewById(R.id.tv_second_title);
        tv_last_text = (TextView) findViewById(R.id.tv_last_text);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        et_first_content = (EditText) findViewById(R.id.et_first_content);
        et_second_content = (EditText) findViewById(R.id.et_second_content);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SellerActivityFullCutItem);
        String first_title = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_first_title);
        String first_content = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_first_content);
        String second_title = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_second_title);
        String second_content = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_second_content);
        String last_text = typedArray.getString(R.styleable.SellerActivityFullCutItem_fci_last_text);
        tv_first_title.setText(first_title);
        tv_second_title.setText(second_title);
        tv_last_text.setText(last_text);
        et_first_content.setText(first_content);
        et_second_content.setText(second_content);
        typedArray.recycle();
    }
}
