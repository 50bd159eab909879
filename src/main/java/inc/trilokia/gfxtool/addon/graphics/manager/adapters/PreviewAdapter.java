/*
 * Lists saved configurations as rows, each with a title, description, delete button and an
 * expandable section showing the stored key, mode, options, values and asserts. Deleting a row
 * removes it from the adapter's list and then removes the same index from the parallel lists in
 * Constants, so those lists must stay index-aligned with the preview list. Expansion state is
 * stored on each Preview, so a row keeps it when its view is recycled and rebound.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.Preview;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Constants;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.MyApplication;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.PrefManager;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Utils;

import java.util.List;

public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.MyViewHolder> {
    /**
     * Shared by all holders and reassigned in each holder's constructor. The delete listener reads
     * it to decide whether to vibrate.
     */
    PrefManager prefManager;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title, description;
        Button remove;
        /**
         * Detail section, visible only while the bound Preview is expanded.
         */
        private View subItem;

        TextView key, isadvance, advancekey, advanceoptions, isassert,
                options, value, oldassert, newassert;

        public MyViewHolder(View view) {
            super(view);
            prefManager = new PrefManager(MyApplication.getAppContext());
            title = view.findViewById(R.id.tv_title);
            description = view.findViewById(R.id.tv_descriptions);
            remove = view.findViewById(R.id.ibs_delete_item);
            subItem = itemView.findViewById(R.id.sub_item);

            key = itemView.findViewById(R.id.tv_preview_key_bs);
            isadvance = itemView.findViewById(R.id.tv_preview_isadvance_bs);
            advancekey = itemView.findViewById(R.id.tv_preview_isadvance_key_bs);
            advanceoptions = itemView.findViewById(R.id.tv_preview_isadvance_options_bs);
            isassert = itemView.findViewById(R.id.tv_preview_isassert_bs);
            options = itemView.findViewById(R.id.tv_preview_option_bs);
            value = itemView.findViewById(R.id.tv_preview_value_bs);
            oldassert = itemView.findViewById(R.id.tv_preview_oldassert_bs);
            newassert = itemView.findViewById(R.id.tv_preview_newassert_bs);
        }
    }


    private List<Preview> previewList;

    public PreviewAdapter(List<Preview> previewList) {
        this.previewList = previewList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_saved_configuration, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        final Preview preview = previewList.get(position);
        holder.title.setText(preview.getTitle());
        holder.description.setText(preview.getDescription());
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (prefManager.getVibrate()) {
                    Utils.vibratephone();
                }
                // The position is read at click time because earlier removals shift rows after
                // this one was bound.
                // a row already removed has no position
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION)
                    removeAt(position);

            }
        });
        holder.title.setText(preview.getTitle());
        holder.description.setText(preview.getDescription());
        holder.key.setText(preview.getKey());
        holder.isadvance.setText("Mode: " + preview.getIsMultiConfig());
        holder.advancekey.setText("Options: " + preview.getConfigMultiKey());
        holder.advanceoptions.setText("Values: " + preview.getConfigMultiValue());
        holder.isassert.setText("Assert: " + preview.getIsAssert());
        holder.options.setText("Options: " + preview.getConfigOptionName());
        holder.value.setText("Values: " + preview.getConfigOptionValue());
        holder.oldassert.setText("Old Asserts: " + preview.getConfigOldAssertName());
        holder.newassert.setText("New Asserts: " + preview.getConfigNewAssertName());

        // Tapping a row flips its Preview's expanded flag and asks for the row to be rebound. On
        // that rebind, the visibility line below shows or hides the detail section.
        holder.itemView.setOnClickListener(v -> {
            preview.setExpanded(!preview.isExpanded());
            notifyItemChanged(position);
        });

        boolean expanded = preview.isExpanded();
        holder.subItem.setVisibility(expanded ? View.VISIBLE : View.GONE);


    }

    @Override
    public int getItemCount() {
        return previewList.size();
    }

    /**
     * Removes the row from the list and tells RecyclerView it is gone. It then rebinds the rows
     * after it so their bound positions match again, and removes the matching Constants entries
     * last. Deleting index 1 of three rows leaves two and drops index 1 from every Constants list.
     */
    public void removeAt(int position) {

        previewList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, previewList.size());
        deleteData(position);
    }

    /**
     * Removes the same index from each of the thirteen Constants lists, which are kept in step
     * with previewList and so must each hold an entry at that position.
     */
    void deleteData(int position) {
        Constants.mconfigTitle.remove(position);
        Constants.mconfigDescription.remove(position);
        Constants.mconfigKey.remove(position);
        Constants.misMultiConfig.remove(position);
        Constants.mconfigMultiKey.remove(position);
        Constants.mconfigMultiValue.remove(position);
        Constants.misAssert.remove(position);
        Constants.mconfigOptionName.remove(position);
        Constants.mconfigOptionValue.remove(position);
        Constants.mconfigOldAssertName.remove(position);
        Constants.mconfigOldAssert.remove(position);
        Constants.mconfigNewAssertName.remove(position);
        Constants.mconfigNewAssert.remove(position);
    }
}
