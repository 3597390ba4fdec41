/*
 * Binds comment rows. The row's two TextViews are looked up once, when the binder is made, and
 * reused for every comment later bound to that view.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Comment;
import com.norderex.flashback4dot1.core.utils.DateFormatter;

/**
 * Renders comment rows: the author with the comment's age, and its text.
 */
public final class CommentViewFactory implements ItemRenderer {
  private final Context context;

  public CommentViewFactory(Context context) {
    this.context = context;
  }

  @Override
  public ItemBinder createRenderer(final View view, ViewGroup parent) {
    final TextView author = (TextView) view.findViewById(R.id.author);
    final TextView content = (TextView) view.findViewById(R.id.comment_text);
    return new ItemBinder() {
      @Override
      public View bindItem(int position, Object item) {
        Comment comment = (Comment) item;
        // A comment without a published time gets no age, and its author line is then just the
        // author's name.
        String age = comment.published == null
            ? null : DateFormatter.formatAge(comment.published, context.getResources());
        // Example: with author Ann and age text A, the line reads "Ann · A".
        author.setText(age == null ? comment.author : comment.author + " · " + age);
        content.setText(comment.content);
        return view;
      }
    };
  }

  @Override
  public void updateItems(Iterable items) {
  }
}
