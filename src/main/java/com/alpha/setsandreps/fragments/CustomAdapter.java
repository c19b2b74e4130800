/*
 * Backs a ListView of custom timer steps, each row showing an item's label and time label with
 * delete, edit and more buttons. getView reuses rows through a ViewHolder kept in the row's tag,
 * and it tags every button with its row position so that the one onClick handler can find the
 * item. Edit opens CustomAddDialog for the item's id. Delete removes the item from the repository
 * and slides the row out. More opens a popup whose duplicate, move up and move down actions each
 * go through a new TimerRepository.
 */
package com.alpha.setsandreps.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.fragment.app.FragmentActivity;

import com.alpha.setsandreps.R;
import com.alpha.setsandreps.db.TimerRepository;
import com.alpha.setsandreps.dialogs.CustomAddDialog;
import com.alpha.setsandreps.timer.CustomItem;

import java.util.List;

public class CustomAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    private FragmentActivity activity;
    /**
     * The caller's list, held by reference: row positions index into it, and the delete animation
     * removes items from it.
     */
    private List<CustomItem> customItems;

    public CustomAdapter(Context context, FragmentActivity activity, List<CustomItem> customItems) {
        this.context = context;
        this.activity = activity;
        this.customItems = customItems;
    }

    @Override
    public int getCount() {
        return customItems.size();
    }

    @Override
    public CustomItem getItem(int position) {
        return customItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position, so a row's id shifts when a row above it is removed.
        return position;
    }

    /**
     * Cached views of one row, stored as the row's tag so that a recycled row skips the
     * findViewById lookups.
     */
    private class ViewHolder {
        TextView name;
        TextView time;
        ImageButton close;
        ImageButton edit;
        ImageButton more;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            // Passing false for attachToRoot lets the ListView add the row itself.
            convertView = inflater.inflate(R.layout.content_custom_list, parent, false);
            holder = new ViewHolder();
            holder.close = convertView.findViewById(R.id.delete);
            holder.edit = convertView.findViewById(R.id.edit);
            holder.more = convertView.findViewById(R.id.more);
            holder.name = convertView.findViewById(R.id.title);
            holder.time = convertView.findViewById(R.id.textTime);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(customItems.get(position).getLabel());
        holder.time.setText(customItems.get(position).getTimeLabel());
        // Listeners and position tags are set on every bind, not only at inflation, because a
        // recycled row may last have shown another position.
        holder.close.setOnClickListener(this);
        holder.edit.setOnClickListener(this);
        holder.more.setOnClickListener(this);
        holder.close.setTag(position);
        holder.edit.setTag(position);
        holder.more.setTag(position);
        return convertView;
    }


    /**
     * Changes only the repository; this adapter's list is updated later, in onClick's animation
     * listener.
     */
    void delete(CustomItem customItem) {
        TimerRepository repository = new TimerRepository(context);
        repository.deleteCustomItem(customItem);
    }

    @Override
    public void onClick(View view) {
        // The tag is the Integer that getView stored; String.valueOf and Integer.valueOf turn it
        // back into the same int, so a tag of 3 becomes "3" and then 3.
        final int position = Integer.valueOf(String.valueOf(view.getTag()));
        if (view.getId()==R.id.edit) {
            final CustomItem item = customItems.get(position);
            // edit dialog fragment
            CustomAddDialog dialog = new CustomAddDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("isEdit",true);
            bundle.putInt("id",item.getId());
            dialog.setArguments(bundle);
            dialog.show(activity.getSupportFragmentManager(), "CustomDialog");
        } else if (view.getId() == R.id.delete) {
            // The item is deleted from the repository at once, but leaves this adapter's list only
            // when the slide ends, together with the refresh, so the row stays visible while it
            // slides out and the other rows' position tags still match the list.
            CustomItem removedItem = customItems.get(position);
            if (removedItem != null) {
                delete(removedItem);
                // The platform's slide-out animation, with its duration set to 500 ms.
                Animation slide = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
                slide.setDuration(500);
                slide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        customItems.remove(removedItem);
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                ((LinearLayout) view.getParent()).startAnimation(slide);

            }
        } else if (view.getId()==R.id.more) {
            final CustomItem customItem = customItems.get(position);
            // The popup is anchored to the clicked more button.
            PopupMenu popup = new PopupMenu(context, view);
            popup.getMenuInflater().inflate(R.menu.menu_more,
                    popup.getMenu());
            popup.setOnMenuItemClickListener(
                    new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // Each handled action returns true to consume the click.
                            switch (item.getItemId()) {
                                case R.id.action_duplicate:
                                    duplicate(customItem);
                                    return true;
                                case R.id.action_move_up:
                                    moveUp(customItem);
                                    return true;
                                case R.id.action_move_down:
                                    moveDown(customItem);
                                    return true;
                                default:break;
                            }
                            return onMenuItemClick(item);
                        }
                    });
            // The first row can't move up and the last can't move down, so moveUp and moveDown
            // never get an index outside the list from this menu. A one-item list disables both
            // actions.
            if (position==0) {
                popup.getMenu().findItem(R.id.action_move_up).setEnabled(false);
            }
            if (position== customItems.size()-1) {
                popup.getMenu().findItem(R.id.action_move_down).setEnabled(false);
            }
            popup.show();
        }
    }
    /**
     * The list's own object is passed in, so its id is set to 0 in the list as well before the
     * repository insert.
     */
    void duplicate(CustomItem customItem) {
        customItem.setId(0);
        TimerRepository repository = new TimerRepository(context);
        repository.insertCustomItem(customItem);
    }

    /**
     * Finds the item's current index with indexOf and pairs it with the item just above; for an
     * item at index 2, that is index 1. The repository then swaps the two items' ids. Index 0 is
     * never reached from the menu.
     */
    void moveUp(CustomItem firstItem) {
        int position = customItems.indexOf(firstItem);
        CustomItem secondItem = customItems.get(position-1);
        TimerRepository repository = new TimerRepository(context);
        repository.switchCustomItemId(firstItem, secondItem);
    }

    /**
     * Mirrors moveUp with the item just below; for an item at index 2, that is index 3. The last
     * index is excluded by the menu.
     */
    void moveDown(CustomItem firstItem) {
        int position = customItems.indexOf(firstItem);
        CustomItem secondItem = customItems.get(position+1);
        TimerRepository repository = new TimerRepository(context);
        repository.switchCustomItemId(firstItem, secondItem);

    }
}
