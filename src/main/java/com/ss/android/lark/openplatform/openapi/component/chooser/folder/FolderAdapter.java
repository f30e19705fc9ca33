/*
 * Supplies the rows of a folder-picker list: each row shows a cover taken from the folder's first
 * media entry (or a default drawable when the folder is empty), the folder name, a media count and
 * a selection indicator. The folder list is held by reference, and selectedPosition starts at 0,
 * so the first row is marked until setSelectedPosition changes it. Both setFolders and
 * setSelectedPosition call notifyDataSetChanged so the list redraws. getSelectedEntities reads the
 * same list at selectedPosition.
 */
package com.ss.android.lark.openplatform.openapi.component.chooser.folder;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.gadget.lifecycle.router.jumplist.Folder;
import com.ss.android.lark.integrator.lancet.LancetHook;
import com.ss.android.lark.kacrc.R;
import com.ss.android.lark.openplatform.common.util.ResUtils;
import com.ss.android.lark.openplatform.dependency.HostDependManager;
import com.ss.android.lark.openplatform.openapi.api.entity.MediaEntity;

import java.text.MessageFormat;
import java.util.ArrayList;

/**
 * 图片文件夹选择适配器
 */
public class FolderAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;

    /**
     * Kept as the caller's list, not a copy; getCount, getView and getSelectedEntities all index
     * into it.
     */
    ArrayList<Folder> folders;
    /**
     * Not bounds-checked against folders; it must stay a valid index for getSelectedEntities.
     */
    int selectedPosition;

    static {
        Covode.recordClassIndex(136900);
    }

    public FolderAdapter(ArrayList<Folder> folders, Context context) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.folders = folders;
        this.context = context;
    }

    /**
     * Inflates a layout and reports the time the inflation took.
     */
    public static View inflateTimed(LayoutInflater inflater, int layoutId, ViewGroup parent, boolean attachToRoot) {
        // The start time is taken before inflating so LancetHook.onInflate receives the moment
        // inflation began along with the result.
        long currentTimeMillis = System.currentTimeMillis();
        View view = inflater.inflate(layoutId, parent, attachToRoot);
        LancetHook.onInflate(currentTimeMillis, layoutId, view, inflater);
        return view;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;

        if (view == null) {
            // attachToRoot is false because the AdapterView adds the returned row itself.
            view = inflateTimed(inflater, R.layout.microapp_m_folders_view_item, viewGroup, false);
            viewHolder = new ViewHolder(view);
        } else {
            // Recycled rows carry the holder that the ViewHolder constructor stored as their tag.
            viewHolder = (ViewHolder) view.getTag();
        }

        Folder folder = getFolder(position);
        if (folder.getMediaList().size() > 0) {
            MediaEntity ie = folder.getMediaList().get(0);
            HostDependManager.getInst().loadImage(context,viewHolder.cover, Uri.parse("file://" + ie.path));
        } else {
            viewHolder.cover.setImageDrawable(ContextCompat.getDrawable(context,R.drawable.microapp_m_default_image));
        }
        viewHolder.name.setText(folder.name);
        // MessageFormat joins the count and the localized suffix, and it formats the number with
        // locale grouping, so 1234 shows as 1,234 in an English locale.
        viewHolder.size.setText(MessageFormat.format("{0}{1}", folder.getMediaList().size(), ResUtils.getString(R.string.microapp_m_count_string)));
        // INVISIBLE rather than GONE keeps the indicator's space, so rows line up whether selected
        // or not.
        viewHolder.indicator.setVisibility((selectedPosition == position)? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    /**
     * Replaces the folder list and refreshes the view.
     * @param folders
     */
    public void setFolders(ArrayList<Folder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    public Folder getFolder(int position) {
        return folders.get(position);
    }

    public ArrayList<MediaEntity> getSelectedEntities() {
        // Requires folders to have an element at selectedPosition; otherwise ArrayList.get throws.
        return folders.get(selectedPosition).getMediaList();
    }

    public void setSelectedPosition(int position) {

        // Re-selecting the current row returns early and skips a redundant redraw.
        if (selectedPosition == position) {
            return;
        }

        selectedPosition = position;
        notifyDataSetChanged();
    }

    class ViewHolder {
        ImageView cover;
        TextView name;
        TextView path;
        TextView size;
        ImageView indicator;

        static {
            Covode.recordClassIndex(136901);
        }

        ViewHolder(View rootView) {
            this.cover = (ImageView) rootView.findViewById(R.id.microapp_m_cover);
            this.name = (TextView) rootView.findViewById(R.id.microapp_m_name);
            this.path = (TextView) rootView.findViewById(R.id.microapp_m_path);
            this.size = (TextView) rootView.findViewById(R.id.microapp_m_size);
            this.indicator = (ImageView) rootView.findViewById(R.id.microapp_m_indicator);
            // Storing the holder as the tag lets getView reuse it for recycled rows without
            // repeating findViewById.
            rootView.setTag(this);
        }
    }
}
