package com.obdatix.common.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadMoreTextViewTest {

    private static void measure(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
    }

    @Test
    public void foldsToTheTrimLinesAndTogglesOnATap() {
        ReadMoreTextView view = new ReadMoreTextView(RuntimeEnvironment.getApplication(), Robolectric.buildAttributeSet().build());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 30; i++) {
            text.append("第").append(i).append("行工作内容\n");
        }
        view.setText(text);
        view.setTrimLines(3);
        measure(view);
        assertEquals(3, view.getLineCount());
        assertTrue(view.getText().toString().endsWith("…查看更多"));

        view.performClick();
        measure(view);
        assertEquals(text + " 收起", view.getText().toString());
        view.performClick();
        measure(view);
        assertEquals(3, view.getLineCount());
    }
}
