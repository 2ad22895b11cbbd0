// Stand-in for the country picker library (com.mukesh.countrypicker, not served): countries from java.util.Locale and libphonenumber-android, one placeholder flag.
package com.mukesh.countrypicker;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** A dialog with the title and a list of country names; a tap reports the country to the listener. */
public class CountryPicker extends DialogFragment {
    private static final String ARG_TITLE = "title";

    private CountryPickerListener listener;
    private List<Country> countries;

    public static CountryPicker newInstance(String title) {
        CountryPicker picker = new CountryPicker();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        picker.setArguments(args);
        return picker;
    }

    public void setListener(CountryPickerListener listener) {
        this.listener = listener;
    }

    public void setCountriesList(List<Country> countries) {
        this.countries = countries;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
        if (countries == null) {
            countries = Country.getAllCountries();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(context);
        title.setText(getArguments() == null ? null : getArguments().getString(ARG_TITLE));
        title.setTextSize(20);
        title.setPadding(padding, padding, padding, padding);
        root.addView(title);

        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            names.add(country.getName());
        }
        // A plain list of names, without the search box and per-country flags of the library's
        // dialog.
        ListView list = new ListView(context);
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Country country = countries.get(position);
                if (listener != null) {
                    listener.onSelectCountry(country.getName(), country.getCode(), country.getDialCode(),
                            flagResId(parent.getContext()));
                }
            }
        });
        root.addView(list, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    /** One placeholder flag for every country (0 when the app does not ship it). */
    private static int flagResId(Context context) {
        return context.getResources().getIdentifier("flag_placeholder", "drawable", context.getPackageName());
    }
}
