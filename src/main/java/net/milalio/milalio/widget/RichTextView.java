/*
 * Edits a vertical mix of text fields and pictures inside one scroll view. RichTextEditor keeps
 * every child in one column: EditText fields, and FrameLayout picture items whose tag holds the
 * picture path. Content comes in through setData, insertImages and addImages, and getEditData
 * reads it back by walking the column in order. focusedEdit records which field last took focus,
 * and insertImages splits that field at its cursor. setData and addImages both leave a text field
 * as the last child, so there is always a place to type after the final picture.
 */
package net.milalio.milalio.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.cn.glidelib.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import net.milalio.milalio.entity.FileEntity;
import net.milalio.milalio.utils.DensityUtils;
import net.milalio.milalio.utils.RichContentUtils;

/**
 * Mixed text-and-picture content views.
 */
public final class RichTextView {

    /**
     * The private constructor stops instantiation; the outer class only groups the nested editor.
     */
    private RichTextView() {
    }

    /**
     * Editor of text mixed with pictures: a column of text fields with pictures between them. Its
     * content is a list of strings, each either a text part or a picture path
     * (RichContentUtils.isValidImagePath tells them apart).
     */
    public static class RichTextEditor extends ScrollView {
        /**
         * A ScrollView may hold only one direct child, so every field and picture item goes in
         * this column, in screen order.
         */
        private final LinearLayout column;
        /**
         * This is the field that most recently gained focus, or the one insertImages or addImages
         * just created. It can point to a field that has since left the column, which is why
         * insertImages checks its parent.
         */
        private EditText focusedEdit;

        public RichTextEditor(Context context) {
            this(context, null);
        }

        public RichTextEditor(Context context, AttributeSet attrs) {
            super(context, attrs);
            column = new LinearLayout(context);
            column.setOrientation(LinearLayout.VERTICAL);
            addView(column, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // The editor starts with one empty field, so there is something to type into and
            // getLastEditText does not return null on a fresh editor.
            focusedEdit = addEditText(-1, "");
        }

        public EditText getFirstEditText() {
            for (int i = 0; i < column.getChildCount(); i++) {
                if (column.getChildAt(i) instanceof EditText) {
                    return (EditText) column.getChildAt(i);
                }
            }
            return null;
        }

        public EditText getLastEditText() {
            for (int i = column.getChildCount() - 1; i >= 0; i--) {
                if (column.getChildAt(i) instanceof EditText) {
                    return (EditText) column.getChildAt(i);
                }
            }
            return null;
        }

        /**
         * Characters of text in all fields together.
         */
        public int getEditTextLength() {
            int length = 0;
            for (int i = 0; i < column.getChildCount(); i++) {
                View child = column.getChildAt(i);
                if (child instanceof EditText) {
                    // Only text is counted; pictures add nothing. For example "ab", a picture,
                    // then "cde" gives 5.
                    length += ((EditText) child).getText().length();
                }
            }
            return length;
        }

        /**
         * Text parts and picture paths in screen order; empty text fields are left out.
         */
        public ArrayList<String> getEditData() {
            ArrayList<String> data = new ArrayList<>();
            for (int i = 0; i < column.getChildCount(); i++) {
                View child = column.getChildAt(i);
                if (child instanceof EditText) {
                    String text = ((EditText) child).getText().toString();
                    if (!TextUtils.isEmpty(text)) {
                        data.add(text);
                    }
                } else if (child.getTag() instanceof String) {
                    data.add((String) child.getTag());
                }
            }
            return data;
        }

        public void setData(List<String> data) {
            setData(data, null);
        }

        /**
         * Replaces the content; photos, when given, supply the thumbnails of the picture paths.
         */
        public void setData(List<String> data, List<FileEntity> photos) {
            // Every old view is dropped, which also detaches the old focusedEdit; it is reset at
            // the end.
            column.removeAllViews();
            if (data != null) {
                for (String part : data) {
                    if (RichContentUtils.isValidImagePath(part)) {
                        // The thumbnail is looked up by path. With no photos list, addImage loads
                        // the path itself.
                        FileEntity photo = photos == null ? null : RichContentUtils.findFileEntity(photos, part);
                        addImage(column.getChildCount(), part, photo);
                    } else {
                        // appendText merges text parts that come one after another into a single
                        // field. For example ["a", "b"] becomes one field holding "ab".
                        appendText(part);
                    }
                }
            }
            // For empty data the column has no children, so getChildAt(-1) returns null and a
            // field is added. The same happens when the data ends with a picture.
            if (!(column.getChildAt(column.getChildCount() - 1) instanceof EditText)) {
                addEditText(-1, "");
            }
            focusedEdit = getLastEditText();
        }

        /**
         * Puts the pictures at the cursor of the field being edited, splitting its text there.
         */
        public void insertImages(List<FileEntity> photos) {
            if (photos == null || photos.isEmpty()) {
                return;
            }
            // The focused field is used only while it is still in the column. It may have been
            // removed by setData or merged away by removeImage; in that case the last field is
            // used instead.
            EditText edit = focusedEdit != null && focusedEdit.getParent() == column ? focusedEdit : getLastEditText();
            // getSelectionStart gives -1 when there is no selection, so the value is clamped to 0.
            // For example, with the cursor at 3 in "hello", the field keeps "hel", the pictures
            // follow, and a new field gets "lo".
            int cursor = Math.max(edit.getSelectionStart(), 0);
            String text = edit.getText().toString();
            edit.setText(text.substring(0, cursor));
            // Pictures go right after the split field. The index is increased for each one so they
            // keep their list order.
            int index = column.indexOfChild(edit) + 1;
            for (FileEntity photo : photos) {
                addImage(index++, photo.getFileUrl(), photo);
            }
            // The text after the cursor moves to a new field placed after the last picture, and
            // that field becomes the insertion target.
            focusedEdit = addEditText(index, text.substring(cursor));
        }

        /**
         * Puts the pictures after all the content, followed by a new text field.
         */
        public void addImages(List<FileEntity> photos) {
            if (photos == null || photos.isEmpty()) {
                return;
            }
            for (FileEntity photo : photos) {
                addImage(column.getChildCount(), photo.getFileUrl(), photo);
            }
            focusedEdit = addEditText(-1, "");
        }

        private void appendText(String text) {
            // With an empty column this is null, so a new field is created rather than appended
            // to.
            View last = column.getChildAt(column.getChildCount() - 1);
            if (last instanceof EditText) {
                ((EditText) last).append(text);
            } else {
                addEditText(-1, text);
            }
        }

        /**
         * An index of -1 appends at the end. The focus listener keeps focusedEdit pointing at
         * whichever field the user is typing in.
         */
        private EditText addEditText(int index, String text) {
            final EditText edit = new EditText(getContext());
            edit.setBackground(null);
            edit.setGravity(Gravity.TOP | Gravity.START);
            edit.setText(text);
            edit.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        focusedEdit = edit;
                    }
                }
            });
            column.addView(edit, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return edit;
        }

        private void addImage(int index, String path, FileEntity photo) {
            final FrameLayout item = new FrameLayout(getContext());
            // The tag stores the full path, not the thumbnail URL, because getEditData returns the
            // tag.
            item.setTag(path);
            ImageView image = new ImageView(getContext());
            image.setAdjustViewBounds(true);
            // The small URL is shown when the entity has one; otherwise the path itself is loaded.
            String shown = photo != null && !TextUtils.isEmpty(photo.getSmallFileUrl()) ? photo.getSmallFileUrl() : path;
            GlideUtil.load(getContext(), shown).into(image);
            item.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            TextView delete = new TextView(getContext());
            delete.setText("\u00d7");
            int padding = DensityUtils.dpToPx(8.0);
            delete.setPadding(padding, 0, padding, 0);
            delete.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeImage(item);
                }
            });
            item.addView(delete, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
            column.addView(item, index, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /**
         * Removes a picture and joins the text fields that were around it.
         */
        private void removeImage(View item) {
            // After the item is removed, index points at the view that followed it and index - 1
            // at the view before it.
            int index = column.indexOfChild(item);
            column.removeView(item);
            // If the picture was the first child, index - 1 is -1 and getChildAt gives null, so no
            // merge happens.
            View before = column.getChildAt(index - 1);
            View after = column.getChildAt(index);
            if (before instanceof EditText && after instanceof EditText) {
                EditText first = (EditText) before;
                // The cursor goes to the join point. For example "ab" plus "cd" gives "abcd" with
                // the cursor at 2.
                int cursor = first.getText().length();
                first.append(((EditText) after).getText());
                // If the removed field was focusedEdit, its parent is no longer the column, so
                // insertImages falls back to the last field.
                column.removeView(after);
                first.requestFocus();
                first.setSelection(cursor);
            }
        }
    }
}
