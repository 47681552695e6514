package com.example.tz.tuozhe.PushForum;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The post editor: a column of text blocks and pictures. A picture goes in at the cursor of the
 * text block being edited, which splits there; the delete key at the start of a block removes the
 * picture before it.
 */
public class RichTextEditor extends ScrollView {

    /** One block of the content: its text, or the path of its picture. */
    public static class EditData {
        /**
         * buildEditData sets exactly one of the two: the text for a text block, the path for a
         * picture.
         */
        public String inputStr;
        public String imagePath;
    }

    /** A picture of the content, which keeps the path of its file. */
    private static class ImageBlock extends ImageView {
        private final String imagePath;

        ImageBlock(Context context, String imagePath) {
            super(context);
            this.imagePath = imagePath;
        }
    }

    /**
     * Holds only EditText and ImageBlock children, because buildEditData casts every non-EditText
     * child to ImageBlock.
     */
    private LinearLayout allLayout;
    /**
     * The block that last had focus, which insertImage splits. It is set in the constructor, so it
     * is never null.
     */
    private EditText lastFocusEdit;
    private int padding;

    public RichTextEditor(Context context) {
        this(context, null);
    }

    public RichTextEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12dp in pixels, for example 36 at density 3.0. Blocks use all of it at the sides and
        // half of it above and below.
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        allLayout = new LinearLayout(context);
        allLayout.setOrientation(LinearLayout.VERTICAL);
        addView(allLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        lastFocusEdit = createEditText("请输入帖子内容", "");
        allLayout.addView(lastFocusEdit);
    }

    private EditText createEditText(String hint, String text) {
        final EditText editText = new EditText(getContext());
        editText.setBackground(null);
        editText.setPadding(padding, padding / 2, padding, padding / 2);
        editText.setTextSize(16);
        editText.setTextColor(Color.parseColor("#333333"));
        editText.setHintTextColor(Color.parseColor("#999999"));
        editText.setHint(hint);
        editText.setText(text);
        editText.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    lastFocusEdit = editText;
                }
            }
        });
        editText.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an empty selection at the very start counts, so deleting inside the text or
                // over a selection stays normal editing. Returning true consumes the key.
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && editText.getSelectionStart() == 0 && editText.getSelectionEnd() == 0) {
                    return removeImageBefore(editText);
                }
                return false;
            }
        });
        return editText;
    }

    /** Removes the picture just before the block; a text block before it takes this block's text. */
    private boolean removeImageBefore(EditText editText) {
        int index = allLayout.indexOfChild(editText);
        // Nothing happens in the first block or when a text block comes just before this one.
        if (index < 1 || !(allLayout.getChildAt(index - 1) instanceof ImageBlock)) {
            return false;
        }
        allLayout.removeViewAt(index - 1);
        // With the picture gone, index - 2 is the block before it. When index is 1 this is -1,
        // getChildAt gives null, and the block is kept.
        View before = allLayout.getChildAt(index - 2);
        if (before instanceof EditText) {
            EditText previous = (EditText) before;
            String text = previous.getText().toString();
            previous.setText(text + editText.getText().toString());
            allLayout.removeView(editText);
            previous.requestFocus();
            // The cursor lands at the join: "ab" + "cd" gives "abcd" with the cursor at 2.
            previous.setSelection(text.length());
            lastFocusEdit = previous;
        }
        return true;
    }

    /**
     * Puts the picture at the cursor of the block being edited and moves the cursor to the text
     * after it. The picture is shown as wide as the editor, whatever width the caller measured.
     */
    public void insertImage(String imagePath, int width) {
        if (imagePath == null) {
            return;
        }
        ImageBlock imageView = new ImageBlock(getContext(), imagePath);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, padding / 2, padding, padding / 2);
        imageView.setLayoutParams(params);
        Glide.with(getContext()).load(new File(imagePath)).into(imageView);

        String text = lastFocusEdit.getText().toString();
        // The selection is -1 when there is none, and 0 then moves the whole text after the
        // picture. With "hello" and the cursor at 2: "he", the picture, "llo".
        int cursor = Math.max(lastFocusEdit.getSelectionStart(), 0);
        int index = allLayout.indexOfChild(lastFocusEdit);
        if (text.isEmpty() && index > 0) {
            // An empty block after a picture: the picture goes before it, which keeps the cursor.
            allLayout.addView(imageView, index);
            return;
        }
        // The text is cut before the views are added; index + 1 and index + 2 place the picture
        // and the rest of the text right after this block.
        lastFocusEdit.setText(text.substring(0, cursor));
        allLayout.addView(imageView, index + 1);
        EditText after = createEditText("", text.substring(cursor));
        allLayout.addView(after, index + 2);
        after.requestFocus();
        after.setSelection(0);
        lastFocusEdit = after;
    }

    /** The blocks in order: the text of each non-empty text block and the path of each picture. */
    public List<EditData> buildEditData() {
        List<EditData> dataList = new ArrayList<>();
        for (int i = 0; i < allLayout.getChildCount(); i++) {
            View child = allLayout.getChildAt(i);
            EditData itemData = new EditData();
            if (child instanceof EditText) {
                String text = ((EditText) child).getText().toString();
                // Empty text blocks are left out, so pictures with only empty text between them
                // come out next to each other.
                if (text.isEmpty()) {
                    continue;
                }
                itemData.inputStr = text;
            } else {
                itemData.imagePath = ((ImageBlock) child).imagePath;
            }
            dataList.add(itemData);
        }
        return dataList;
    }
}
