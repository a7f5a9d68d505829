/*
 * Keeps the caller's full text. During measurement, when the laid-out text runs past trimLines, it
 * replaces what is shown with a cut copy plus a coloured label. Internal text swaps go through
 * show(), which sets settingText so the setText override does not take them for new content and
 * reset the state. The flags track the mode: foldable once a cut was needed, folded while the
 * short form is shown, and expanded while the full text with its collapse label is shown.
 */
package com.obdatix.common.view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.obdatix.common.R;

/**
 * A long text folded to its first trim lines, ending in "…查看更多"; a tap unfolds it (then ending
 * in "收起") and folds it again. Without trim lines, or when the text fits, it shows as it is.
 */
public class ReadMoreTextView extends AppCompatTextView {

    private static final String MORE = "…查看更多";
    private static final String LESS = " 收起";

    private CharSequence fullText;
    private int trimLines;
    private boolean foldable;
    private boolean folded;
    private boolean expanded;
    private boolean settingText;

    public ReadMoreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> {
            if (foldable) {
                expanded = !expanded;
                if (expanded) {
                    // Expanding shows the whole text plus LESS. Folding again shows the plain full
                    // text, and because expanded and folded are then both false, the next measure
                    // pass cuts it down again.
                    show(label(new SpannableStringBuilder(fullText), LESS));
                } else {
                    showFull();
                }
            }
        });
    }

    /**
     * The number of lines the text is folded to.
     */
    public void setTrimLines(int trimLines) {
        this.trimLines = trimLines;
        expanded = false;
        if (fullText != null) {
            showFull();
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (!settingText) {
            fullText = text;
            foldable = false;
            folded = false;
            expanded = false;
        }
        super.setText(text, type);
    }

    private void showFull() {
        folded = false;
        show(fullText);
    }

    private void show(CharSequence text) {
        settingText = true;
        setText(text);
        settingText = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Layout layout = getLayout();
        // Returns early when the text is already cut, expanded, not configured or short enough.
        // The layout can still be null before the first layout pass.
        if (expanded || folded || trimLines <= 0 || fullText == null || layout == null
                || layout.getLineCount() <= trimLines) {
            return;
        }
        int start = layout.getLineStart(trimLines - 1);
        int cut = layout.getLineEnd(trimLines - 1);
        // The width left on the last kept line once the MORE label is added.
        float room = layout.getWidth() - getPaint().measureText(MORE);
        // Backs off one character at a time from the end of the last kept line until that line
        // fits beside the label. This also drops a trailing newline that would push the label onto
        // a line of its own.
        while (cut > start && (fullText.charAt(cut - 1) == '\n'
                || getPaint().measureText(fullText, start, cut) > room)) {
            cut--;
        }
        foldable = true;
        folded = true;
        show(label(new SpannableStringBuilder(fullText, 0, cut), MORE));
        // Measures again because the shown text was just replaced by the shorter one, so the
        // height matches the folded lines.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private CharSequence label(SpannableStringBuilder text, String label) {
        int start = text.length();
        text.append(label);
        int color = ContextCompat.getColor(getContext(), R.color.qts_ui_theme_color);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
