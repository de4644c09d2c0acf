/*
 * List adapter that draws each Msg as one chat row, showing a left, right, centred or empty frame
 * by message type and an avatar chosen by the sender's name. Rows are recycled: the first
 * inflation finds each child view once and keeps them in a ViewHolder set as the view's tag, and
 * later calls reuse that holder. A recycled row keeps the visibility and text it last had, so each
 * type branch sets all four frames explicitly.
 */
package com.example.jared.uitest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MsgAdapter extends ArrayAdapter<Msg> {

    /**
     * Layout inflated for every row, also passed to ArrayAdapter; it must contain all the ids that
     * getView looks up.
     */
    private int resourceId;

    public MsgAdapter(Context context, int textViewResourceId,
                      List<Msg> objects) {
        super(context, textViewResourceId, objects);
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Msg msg = getItem(position);
        View view;
        ViewHolder viewHolder;
        // With no view to recycle, a new row is inflated and its views are looked up once; with a
        // null parent the inflater does not apply the layout parameters of the root element.
        if (convertView == null) {
            view = LayoutInflater.from(getContext()).inflate(resourceId, null);
            viewHolder = new ViewHolder();
            viewHolder.leftFrame = view.findViewById(R.id.left_frame);
            viewHolder.rightFrame = view.findViewById(R.id.right_frame);
            viewHolder.leftMsg = view.findViewById(R.id.left_msg);
            viewHolder.rightMsg = view.findViewById(R.id.right_msg);
            viewHolder.head1 = view.findViewById(R.id.head_left);
            viewHolder.head2 = view.findViewById(R.id.head_right);
            viewHolder.leftname = view.findViewById(R.id.left_name);
            viewHolder.rightname = view.findViewById(R.id.right_name);

            viewHolder.midFrame = view.findViewById(R.id.mid_frame);
            viewHolder.midMsg = view.findViewById(R.id.mid_msg);

            viewHolder.emptyFrame = view.findViewById(R.id.empty_frame);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            // For a recycled row, the holder saved by setTag above is read back, so every row from
            // this adapter must carry a ViewHolder tag.
            viewHolder = (ViewHolder) view.getTag();
        }
        // Type 0 shows the left frame, 1 the right frame, 2 the centred frame and 3 the empty
        // frame; for any other value no visibility or text is changed, so the row keeps what the
        // recycled view last showed.
        if (msg.getType() == 0) {
            // 如果是收到的消息，则显示左边消息布局，将右边消息布局隐藏
            viewHolder.leftFrame.setVisibility(View.VISIBLE);
            viewHolder.emptyFrame.setVisibility(View.GONE);
            viewHolder.rightFrame.setVisibility(View.GONE);
            viewHolder.midFrame.setVisibility(View.GONE);
            viewHolder.leftMsg.setText(msg.getContent());
            viewHolder.leftname.setText(msg.getName());
        } else if (msg.getType() == 1) {
            // 如果是发出的消息，则显示右边消息布局，将左边消息布局隐藏
            viewHolder.rightFrame.setVisibility(View.VISIBLE);
            viewHolder.emptyFrame.setVisibility(View.GONE);
            viewHolder.leftFrame.setVisibility(View.GONE);
            viewHolder.midFrame.setVisibility(View.GONE);
            viewHolder.rightMsg.setText(msg.getContent());
            viewHolder.rightname.setText(msg.getName());
        } else if (msg.getType() == 2) {
            // Centred rows set only the message text and show no name, but the name is still read
            // below to choose the avatar.
            viewHolder.rightFrame.setVisibility(View.GONE);
            viewHolder.emptyFrame.setVisibility(View.GONE);
            viewHolder.leftFrame.setVisibility(View.GONE);
            viewHolder.midFrame.setVisibility(View.VISIBLE);
            viewHolder.midMsg.setText(msg.getContent());
        } else if (msg.getType() == 3) {
            viewHolder.rightFrame.setVisibility(View.GONE);
            viewHolder.leftFrame.setVisibility(View.GONE);
            viewHolder.midFrame.setVisibility(View.GONE);
            // The empty frame is only made visible and gets no text.
            viewHolder.emptyFrame.setVisibility(View.VISIBLE);
        }

        // Both avatar views get the same image whatever the side, because only one of the left or
        // right frames is shown at a time; getName() must not be null here, even for types 2 and
        // 3, or equals throws.
        if (msg.getName().equals("John"))
        {
            viewHolder.head1.setImageResource(R.drawable.john);
            viewHolder.head2.setImageResource(R.drawable.john);
        }
        else if (msg.getName().equals("Jack"))
        {
            viewHolder.head1.setImageResource(R.drawable.jack);
            viewHolder.head2.setImageResource(R.drawable.jack);
        }
        else if (msg.getName().equals("Mary"))
        {
            viewHolder.head1.setImageResource(R.drawable.mary);
            viewHolder.head2.setImageResource(R.drawable.mary);
        }
        else if (msg.getName().equals("Adam"))
        {
            viewHolder.head1.setImageResource(R.drawable.adam);
            viewHolder.head2.setImageResource(R.drawable.adam);
        }
        else if (msg.getName().equals("Helen"))
        {
            viewHolder.head1.setImageResource(R.drawable.helen);
            viewHolder.head2.setImageResource(R.drawable.helen);
        }
        else if (msg.getName().equals("Lisa"))
        {
            viewHolder.head1.setImageResource(R.drawable.lisa);
            viewHolder.head2.setImageResource(R.drawable.lisa);
        }
        else if (msg.getName().equals("Bob"))
        {
            viewHolder.head1.setImageResource(R.drawable.bob);
            viewHolder.head2.setImageResource(R.drawable.bob);
        }
        else if (msg.getName().equals("Jessica"))
        {
            viewHolder.head1.setImageResource(R.drawable.jessica);
            viewHolder.head2.setImageResource(R.drawable.jessica);
        }
        else if (msg.getName().equals("Rid"))
        {
            viewHolder.head1.setImageResource(R.drawable.rid);
            viewHolder.head2.setImageResource(R.drawable.rid);
        }
        else if (msg.getName().equals("William"))
        {
            viewHolder.head1.setImageResource(R.drawable.william);
            viewHolder.head2.setImageResource(R.drawable.william);
        }
        else if (msg.getName().equals("Amy"))
        {
            viewHolder.head1.setImageResource(R.drawable.amy);
            viewHolder.head2.setImageResource(R.drawable.amy);
        }
        else if (msg.getName().equals("陌生人"))
        {
            viewHolder.head1.setImageResource(R.drawable.mo);
            viewHolder.head2.setImageResource(R.drawable.mo);
        }
        else if (msg.getName().equals("George"))
        {
            viewHolder.head1.setImageResource(R.drawable.george);
            viewHolder.head2.setImageResource(R.drawable.george);
        }
        else if (msg.getName().equals("金"))
        {
            viewHolder.head1.setImageResource(R.drawable.jin);
            viewHolder.head2.setImageResource(R.drawable.jin);
        }
        else if (msg.getName().equals("冰"))
        {
            viewHolder.head1.setImageResource(R.drawable.bing);
            viewHolder.head2.setImageResource(R.drawable.bing);
        }
        else if (msg.getName().equals("雷"))
        {
            viewHolder.head1.setImageResource(R.drawable.lei);
            viewHolder.head2.setImageResource(R.drawable.lei);
        }
        else if (msg.getName().equals("诗棋"))
        {
            viewHolder.head1.setImageResource(R.drawable.qi);
            viewHolder.head2.setImageResource(R.drawable.qi);
        }
        else
        {
            // A name with no match falls back to the same drawable that one of the named branches
            // above uses.
            viewHolder.head1.setImageResource(R.drawable.william);
            viewHolder.head2.setImageResource(R.drawable.william);
        }

        return view;
    }
    /**
     * Holds the child views of one inflated row so that recycled rows skip findViewById; head1 and
     * head2 come from the left and right avatar ids.
     */
    class ViewHolder {
        LinearLayout leftFrame;
        LinearLayout rightFrame;
        TextView leftMsg;
        TextView rightMsg;
        ImageView head1;
        ImageView head2;
        TextView leftname;
        TextView rightname;

        /**
         * Views for the centred and empty row kinds, switched on and off together with the left
         * and right frames.
         */
        LinearLayout midFrame;
        TextView midMsg;

        LinearLayout emptyFrame;
    }
}
