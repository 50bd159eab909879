/*
 * Shows file names as a row of tabs with one selected at a time, the selected one bold and
 * underlined. Selection starts at the first row and moves to whichever row is tapped.
 */
package inc.trilokia.gfxtool.addon.graphics.manager.adapters;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import inc.trilokia.gfxtool.addon.graphics.manager.R;
import inc.trilokia.gfxtool.addon.graphics.manager.adapters.models.Xml;

import java.util.List;

public class XmlAdapter extends RecyclerView.Adapter<XmlAdapter.MyViewHolder> {

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public View underline;
        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.title);
            underline = view.findViewById(R.id.view_underline);
        }
    }

    private List<Xml> xmlList;
    /**
     * Index of the highlighted row. It starts at 0, so the first file is selected before any tap.
     */
    int selectedPosition = 0;


    public XmlAdapter(List<Xml> xmlList) {
        this.xmlList = xmlList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.xml_list_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        Xml xml = xmlList.get(position);
        String name= xml.getFilename();
        // Drops the last four characters, such as an extension like ".xml", then capitalizes the
        // first letter, so "graphics.xml" shows as "Graphics". Names of four characters or fewer
        // throw, because one of the substrings is out of range.
        String filename = name.substring(0, name.length() - 4);
        String cap = filename.substring(0, 1).toUpperCase() + filename.substring(1);
        holder.title.setText(cap);
        if (selectedPosition == position) {
            holder.title.setTypeface(Typeface.DEFAULT_BOLD);
            holder.underline.setVisibility(View.VISIBLE);
        } else {
            holder.title.setTypeface(Typeface.DEFAULT);
            // INVISIBLE rather than GONE keeps the underline's space, so row height stays the same
            // when the selection changes.
            holder.underline.setVisibility(View.INVISIBLE);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the tapped position and rebinds every row, so the previously selected
                // row loses its bold text and underline.
                selectedPosition = position;
                notifyDataSetChanged();

            }
        });
    }

    @Override
    public int getItemCount() {
        return xmlList.size();
    }
}
