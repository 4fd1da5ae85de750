/*
 * Checks two groups of custom views. The font text views must carry the typeface held in
 * XinhualongApplication.TypeFaceFounder. The list and grid subclasses must report their whole
 * content height when measured with an unspecified height. The height helper gives each view
 * twelve rows of fixed height and measures it the way a scrolling parent would, and a plain
 * ListView is measured the same way for contrast.
 */
package com.teltavia.wulong.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.teltavia.wulong.AppCase;
import com.teltavia.wulong.application.XinhualongApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

public class CustomViewsTest extends AppCase {

    /**
     * Every row the helper's adapter builds is this tall, so each expected height is a row count
     * times ROW.
     */
    private static final int ROW = 50;

    /** The custom-font text views draw in the Founder font from the assets. */
    @Test
    public void customFontViewsUseFounderFont() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertNotNull(XinhualongApplication.TypeFaceFounder);
        assertEquals(XinhualongApplication.TypeFaceFounder, new CustomFontTextView(ctx, null).getTypeface());
        Typeface edit = new CustomFontEditText(ctx, null).getTypeface();
        assertNotNull(edit);
        // The edit text is only required to have some typeface other than the platform default.
        assertNotEquals(Typeface.DEFAULT, edit);
    }

    /** In a scrolling parent the list and grids measure to their full content height. */
    @Test
    public void listsAndGridsTakeFullContentHeight() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Twelve rows of 50 px give 600 for the list. Two columns fold them into 6 rows (300) and
        // three columns into 4 rows (200). The plain ListView under an unspecified height reports
        // a single row, 50.
        assertEquals(12 * ROW, height(new MyListView(ctx, null), 1));
        assertEquals(6 * ROW, height(new MyLifeGridView(ctx, null), 2));
        assertEquals(4 * ROW, height(new OtherGridView(ctx, null), 3));
        assertEquals(ROW, height(new ListView(ctx), 1));
    }

    /** Height measured as a ScrollView measures its child (height unspecified), with 12 rows of ROW px. */
    private static int height(AbsListView list, int columns) {
        // Grids get their column count. Lists get a zero divider, so the measured height is the
        // sum of row heights with nothing between them.
        if (list instanceof GridView) {
            ((GridView) list).setNumColumns(columns);
        } else {
            ((ListView) list).setDividerHeight(0);
        }
        // The String[12] holds twelve nulls; only the count matters, because getView never reads
        // the item or the 0 resource.
        list.setAdapter(new ArrayAdapter<String>(list.getContext(), 0, new String[12]) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW));
                return row;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return list.getMeasuredHeight();
    }
}
