/*
 * Adapts a list of ListItem objects to rows that show only each title, with the text size taken
 * from the tamanoTexto preference on every bind. Rows are recycled through a ViewHolder stored in
 * the view's tag.
 */
package com.lorridex.fsc177panel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorridex.fsc177panel.trial.R;

import java.util.ArrayList;

class ItemAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private ArrayList<ListItem> items;

    ItemAdapter(Context context, ArrayList<ListItem> items) {
        super();
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount(){
        return items.size();
    }

    @Override
    public Object getItem(int position){
        return items.get(position);
    }

    @Override
    public long getItemId(int position){
        // The position doubles as the id, so ids follow positions and change when items move.
        return position;
    }

    static class ViewHolder{
        TextView titleView;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent){
        ViewHolder holder;

        // Only new rows inflate and look up the title view; recycled rows take the cached holder
        // from their tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.listview_dialog_gdpr, null);

            holder = new ViewHolder();

            holder.titleView = convertView.findViewById(R.id.Titulo);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // get settings
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // The setting is read on each bind, so a changed value applies as rows are redrawn. A
        // stored value that isn't a whole number makes parseInt throw NumberFormatException.
        String tamanoTexto = sharedPreferences.getString("tamanoTexto", "18");

        int nTamTexto = Integer.parseInt(tamanoTexto);

        holder.titleView.setText(items.get(position).getTitle());
        holder.titleView.setTextSize(nTamTexto);

        return convertView;
    }

}
