/*
 * Lists configuration lines and tracks which ones are selected, in one of two modes switched by a
 * long press on any row. In single mode the selection is the row index in checkedPosition, which
 * starts at row 0; in multi mode it is the checked flag stored on each Configuration. After every
 * bind, click and long press, getSelectedConfiguration rebuilds the selected text and stores it in
 * the static currentLine, where other code can read it.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.Configuration;
import inc.trilokia.gfxtool.addon.graphics.manager.utils.Utils;

import java.util.ArrayList;

public class ConfigurationAdapter extends RecyclerView.Adapter<ConfigurationAdapter.MultiViewHolder> {
    private static final String TAG = ConfigurationAdapter.class.getSimpleName();

    private ArrayList<Configuration> configurations;
    private int checkedPosition = 0;
    private Context context;

    /**
     * Static, so it is shared by every adapter instance and holds the text of whichever adapter
     * updated it last.
     */
    public static String currentLine;

    boolean MULTI_MODE = false;


    public ConfigurationAdapter(Context context, ArrayList<Configuration> configurations) {
        this.context = context;
        this.configurations = configurations;
    }

    /**
     * checkedPosition is kept, so it must still index a row of the new list.
     */
    public void setConfigurations(ArrayList<Configuration> configurations) {
        this.configurations = configurations;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MultiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ConfigurationAdapter.MultiViewHolder(LayoutInflater.from(context).inflate(R.layout.item_configuration, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MultiViewHolder holder, int position) {
        holder.bind(configurations.get(position));
    }

    @Override
    public int getItemCount() {
        return configurations.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so edits to it change what is shown.
     */
    public ArrayList<Configuration> getAll() {
        return configurations;
    }

    public ArrayList<Configuration> getSelected() {
        ArrayList<Configuration> selectedItems = new ArrayList<>();
        for (int i = 0; i < configurations.size(); i++) {
            if (configurations.get(i).isChecked()) {
                selectedItems.add(configurations.get(i));
            }
        }
        return selectedItems;
    }

    public Configuration getSelectedSingle() {
        if (checkedPosition != -1) {
            return configurations.get(checkedPosition);
        } else
            return null;
    }


    /**
     * In multi mode with at least one checked row, the result is the single-selected line followed
     * by every checked line, one line each. Otherwise it is the single-selected line, or "" with a toast when
     * none is selected.
     */
    String getSelectedConfiguration() {
        String line = "";
        // Both sides of & are always evaluated. Example: row 0 single-selected with line "A" and
        // rows 2 and 3 checked with "B" and "C" give "A\nB\nC"; a row that is both single-selected
        // and checked appears twice.
        if (getSelected().size() > 0 & MULTI_MODE) {

            StringBuilder sb = new StringBuilder();

            if (getSelectedSingle() != null) {
                sb.append(getSelectedSingle().getLine()).append("\n");
            }

            for (int x = 0; x < getSelected().size(); x++) {
                sb.append(getSelected().get(x).getLine());
                sb.append("\n");

            }

            // trim drops the newline after the last line.
            line = sb.toString().trim();

        } else if (getSelectedSingle() == null) {

            // Returns "" with a toast; because bind also calls this method, the toast can show
            // while rows are being bound, not only after a tap.
            Utils.makeToast(context, "Please select a line", R.drawable.ic_info_outline);

            return "";

        } else {
            line = getSelectedSingle().getLine();
        }


        return line;

    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        private TextView textView;
        private ImageView imageView;

        MultiViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.textView);
            imageView = itemView.findViewById(R.id.iv_check);
        }

        void bind(final Configuration configuration) {

            // The check mark first follows the model's flag; in single mode the block below
            // overrides it with whether this row is checkedPosition.
            imageView.setVisibility(configuration.isChecked() ? View.VISIBLE : View.GONE);
            textView.setText(configuration.getLine());

            if (!MULTI_MODE) {
                if (checkedPosition == -1) {
                    imageView.setVisibility(View.GONE);
                } else {
                    if (checkedPosition == getAdapterPosition()) {
                        imageView.setVisibility(View.VISIBLE);
                    } else {
                        imageView.setVisibility(View.GONE);
                    }
                }
            }

            currentLine = getSelectedConfiguration();


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (MULTI_MODE) {

                        configuration.setChecked(!configuration.isChecked());
                        imageView.setVisibility(configuration.isChecked() ? View.VISIBLE : View.GONE);

                    } else {

                        // The mark on this row is shown directly. Notifying the previous index
                        // before checkedPosition moves makes that row rebind and hide its own
                        // mark.
                        imageView.setVisibility(View.VISIBLE);
                        if (checkedPosition != getAdapterPosition()) {
                            notifyItemChanged(checkedPosition);
                            checkedPosition = getAdapterPosition();
                        }
                    }

                    currentLine = getSelectedConfiguration();


                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {

                    // Any row toggles the mode for the whole adapter. Entering multi mode also
                    // checks or unchecks the pressed row; leaving it clears every checked flag and
                    // rebinds all rows, so the marks fall back to checkedPosition, which is kept
                    // across both modes.
                    MULTI_MODE = !MULTI_MODE;

                    if (MULTI_MODE) {

                        configuration.setChecked(!configuration.isChecked());
                        imageView.setVisibility(configuration.isChecked() ? View.VISIBLE : View.GONE);
                        Log.d(TAG, "Multi line Edit: " + "Size is " + getSelected().size());
                        Utils.makeToast(context, "Multi line selection", R.drawable.ic_info_outline);
                    } else {
                        for (Configuration checked : getSelected()) checked.setChecked(false);
                        notifyDataSetChanged();
                        Log.d(TAG, "Single Edit: " + "Size is " + getSelected().size());
                        Utils.makeToast(context, "Single line selection", R.drawable.ic_info_outline);
                    }

                    currentLine = getSelectedConfiguration();

                    return true;


                }
            });

        }
    }
}
