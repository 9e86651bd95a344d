/*
 * Lists car labels as plain text rows and tracks a single selected position alongside them;
 * setData installs the labels, resets the selection and refreshes.
 */
package vellanix.ezcx.net.apublic.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import vellanix.ezcx.net.apublic.R;

import java.util.ArrayList;
import java.util.List;

public class CarsChooseAdapter extends BaseAdapter {

    Context context;

    List<String> carsBeans;

    /**
     * Created only in setData, so the selection methods need setData to have run first.
     */
    private List<Integer> seleteds;

    public void setData(Context context, List<String> carsBeans) {
        this.context = context;
        this.carsBeans = carsBeans;
        seleteds = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return carsBeans == null ? 0 : carsBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return carsBeans == null ? null : carsBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void addSelected(int position) {
        // Clearing first keeps at most one selected position.
        seleteds.clear();
        seleteds.add(position);
    }

    public void removeSelected(Integer position) {
        // Takes an Integer, so List.remove(Object) removes that value rather than the element at
        // that index.
        if (seleteds.contains(position)) seleteds.remove(position);
    }

    public boolean isItemSelected(int position) {
        return seleteds.contains(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, and the selection is not reflected here.
        convertView = View.inflate(context, R.layout.pop_ride_mycar_licence_choose_item, null);
        ((TextView) convertView.findViewById(R.id.image)).setText(carsBeans.get(position));
        return convertView;
    }
}
