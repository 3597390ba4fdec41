/*
 * Renders an event as a sentence with the subject in bold, then passes the event's target video to
 * a child binder built by the factory's video renderer factory. The spannable builder and the bold
 * span are allocated once per renderer and reused on every bind.
 */
package com.norderex.flashback4dot1.app.adapter;

import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norderex.flashback4dot1.R;
import com.norderex.flashback4dot1.core.model.Event;

/**
 * The {@code EventRenderer} renders a single {@code Event} in an {@link View}.
 */
final class EventRenderer implements ItemBinder {

    /** Placeholder for the subject in the action's format string. */
    private static final String LITERAL_PLACEHOLDER = "%1$s";

    final EventRendererFactory factory;

    private final View view;

    private final TextView textView;
    private final ItemBinder videoRenderer;

    private final SpannableStringBuilder spannableBuilder;
    private final StyleSpan boldSpan;

    EventRenderer(final EventRendererFactory factory, final View root, final ViewGroup parent) {
        this.factory = factory;

        view = root.findViewById(R.id.event_item);
        textView = (TextView) view.findViewById(R.id.text);
        // The video binder is given the event item view as its root, not the outer root passed in.
        videoRenderer = factory.videoRendererFactory.createRenderer(view, parent);

        spannableBuilder = new SpannableStringBuilder();
        boldSpan = new StyleSpan(Typeface.BOLD);
    }

    @Override
    public final View bindItem(final int position, final Object item) {
        final Event event = (Event) item;

        final TextView text = textView;
        final SpannableStringBuilder builder = spannableBuilder;

        // Clearing drops the previous bind's text and spans, since the builder is reused.
        builder.clear();
        final String resourceString = factory.resources.getString(event.action.stringId);
        final String subject;
        if (event.action == Event.Action.VIDEO_RECOMMENDED) {
            // A recommendation names the service itself as its subject.
            subject = factory.resources.getString(R.string.youtube);
        } else {
            subject = event.subject;
        }
        // The bold range starts where the placeholder was and covers the subject's length. For a
        // format "%1$s liked a video" and subject "abc", start is 0 and end is 3. If the resource
        // has no placeholder, nothing is appended and the text view is set empty.
        final int start = resourceString.indexOf(LITERAL_PLACEHOLDER);
        if (start != -1) {
            final String replaced = resourceString.replace(LITERAL_PLACEHOLDER, subject);
            final int end = start + subject.length();
            builder.append(replaced);
            builder.setSpan(boldSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        text.setText(builder);

        videoRenderer.bindItem(position, event.targetVideo);

        final int listVPadding = factory.resources.getDimensionPixelSize(
                R.dimen.list_item_vpadding);
        view.setPadding(view.getPaddingLeft(), listVPadding, view.getPaddingRight(),
                view.getPaddingBottom());

        return view;
    }
}
