/*
 * Loads one salon's service categories and services from the server and shows them as an
 * expandable list in which tapping a service adds it to or removes it from a booking cart. The
 * request goes out from onCreateView with service code 45, and onTaskCompleted turns the reply
 * into GroupItem and ChildItem objects for ServicesAdapter. The cart lives in the hosting
 * activity's views, not in this fragment: bcart holds the entries, each ending in "!", and bcart1
 * holds the count, or "(0)" when empty. Because of that, ticks survive a rebuild of the list, and
 * the continue button hands the cart, the salon label and sid on to NewBookNow.
 */
package com.ixmera.android.itntsalontoday.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.ixmera.android.itntsalontoday.NewBookNow;
import com.ixmera.android.itntsalontoday.R;
import com.ixmera.android.itntsalontoday.TabTravelActivity;
import com.ixmera.android.itntsalontoday.parse.AsyncTaskCompleteListener;
import com.ixmera.android.itntsalontoday.parse.ParseContent;
import com.ixmera.android.itntsalontoday.parse.VolleyHttpRequest;
import com.ixmera.android.itntsalontoday.util.AndyUtils;
import com.ixmera.android.itntsalontoday.util.PreferenceHelper;
import com.ixmera.android.itntsalontoday.view.AnimatedExpandableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabShopFragment extends Fragment implements View.OnClickListener, Response.ErrorListener, AsyncTaskCompleteListener
    {
        /**
         * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them
         * back.
         */
        private static final String ARG_POSITION = "position", ARG_SID = "sid";
    private RequestQueue requestQueue;
    View rootView;
    Typeface bookTypeface, boldTypeface;
    /**
     * sid is sent with the service request and forwarded to NewBookNow; position is only read from
     * the arguments here.
     */
    private int position, sid;
    private PreferenceHelper pHelper;
    private final String KEY_SUCCESS = "success", KEY_ERROR = "error";
    private AnimatedExpandableListView listView;
    private ServicesAdapter adapter;
    private ParseContent pContent;
    /**
     * Activity-level view whose text is the cart itself, e.g. "Haircut-PKR 500!Shave-PKR 200!", or
     * "(0)" once emptied.
     */
    private TextView bcart;
    private TextView bc, mShare, mFavorite, mLike, sname;
    /**
     * Activity-level view holding the number of cart entries as plain digits, or the marker "(0)"
     * when nothing is selected.
     */
    private TextView bcart1;
    TabTravelActivity activity;


    /**
     * Storing the values as fragment arguments rather than fields lets the framework restore them
     * when it recreates the fragment.
     */
    public static TabShopFragment newInstance(int position, int sid) {
        TabShopFragment f = new TabShopFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putInt(ARG_SID, sid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was made through newInstance; with no arguments getArguments
        // returns null and these reads throw.
        position = getArguments().getInt(ARG_POSITION);
        sid = getArguments().getInt(ARG_SID);
        // The cast requires the host to be a TabTravelActivity and throws ClassCastException
        // otherwise.
        activity = (TabTravelActivity) getActivity();
        pHelper = new PreferenceHelper(activity);
        // Each fragment owns its own request queue, which onDestroy hands to
        // AndyUtils.stopRequests.
        requestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tab_shop, container, false);

        bookTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Quicksand_Book.otf");

        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(),
                "fonts/Quicksand_Bold.otf");


        // These three views are looked up in the activity's layout, not rootView, so the host
        // layout must contain them; the cart state is shared through them.
        bcart = (TextView) getActivity().findViewById(R.id.bcart);
        bcart1 = (TextView) getActivity().findViewById(R.id.bcart1);
        bc = (TextView) rootView.findViewById(R.id.bookingcart);
        TextView bc1 = (TextView) rootView.findViewById(R.id.bookingcart3);
        sname = (TextView) getActivity().findViewById(R.id.activity_tab_travel_label);
        // Shows the current cart count from the activity in this fragment's own counter.
        bc.setText(bcart1.getText());

        bc.setTypeface(boldTypeface);
        bc1.setTypeface(boldTypeface);

        TextView bcb = (TextView) rootView.findViewById(R.id.booking_continue);
        bcb.setOnClickListener(this);
        bcb.setTypeface(bookTypeface);

        // Runs on every view creation; the rebuilt items start ticked when the cart holds them.
        getsalons();

        // ViewCompat.setElevation takes pixels, so this is 50 px regardless of screen density.
        ViewCompat.setElevation(rootView, 50);
        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Called at destroy rather than at view destruction, so a reply can still arrive while the
        // view is gone and the fragment is kept.
        AndyUtils.stopRequests(requestQueue);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home is reported as handled without any action of its own here; every other item goes to
        // the default handling.
        return id == android.R.id.home || super.onOptionsItemSelected(item);
    }

    private void getsalons() {
        // Without a network only a toast is shown; no request is made and the list stays as it
        // was.
        if (!AndyUtils.isNetworkAvailable(activity)) {
            AndyUtils.showToast("No Internet Available!", activity);
        } else {
            AndyUtils.showCustomProgressDialog(activity, "LOADING", false, null);
            HashMap<String, String> map = new HashMap<>();

            map.put("url", "https://bookings.example/public/user/getsalonser");
            map.put("sid", String.valueOf(sid));

            // Service code 45 routes the reply to the matching case in onTaskCompleted; this
            // fragment serves as both success and error listener.
            requestQueue.add(new VolleyHttpRequest(Request.Method.POST, map, 45, this,
                    this));
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A failed request only dismisses the dialog; no message is shown and the list is left
        // unchanged.
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        // The dialog is dismissed first so it closes whatever the reply contains.
        AndyUtils.removeCustomProgressDialog();
        switch (serviceCode) {
            case 45:
                // The reply's success flag is checked twice, once by ParseContent here and again
                // through getBoolean below.
                if (new ParseContent(activity).isSuccess(response)) {
                    List<GroupItem> items = new ArrayList<GroupItem>();

                    try {

                        JSONObject jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean("success")) {
                            // saloncname lists the categories and salonservices is a flat list of
                            // all services; each service is placed under every category whose
                            // scname equals its own.
                            JSONArray jsonArray = jsonObject.getJSONArray("saloncname");
                            JSONArray jsonArray1 = jsonObject.getJSONArray("salonservices");
                            // Splitting on "!" turns the cart text into its entries for the
                            // contains check; a cart of "(0)" gives the single entry "(0)", which
                            // matches no service.
                            List<String> cart = Arrays.asList(bcart.getText().toString().split("!"));
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject cardJson = jsonArray.getJSONObject(i);
                                GroupItem item = new GroupItem();

                                // The group label is the category name followed by "  ||
                                // Services".
                                item.title = cardJson.getString("scname") + "  || Services";

                                for (int j = 0; j < jsonArray1.length(); j++) {
                                    JSONObject cardJson1 = jsonArray1.getJSONObject(j);
                                    if (cardJson.getString("scname").equals(cardJson1.getString("scname"))) {
                                        ChildItem child = new ChildItem();

                                        child.title = cardJson1.getString("ssname");
                                    child.hint = cardJson1.getString("id");
                                    child.price = cardJson1.getString("adprice");
                                    // A service titled "Haircut" with adprice "500" starts ticked
                                    // when the cart contains the entry "Haircut-PKR 500", the same
                                    // form the child click listener appends.
                                    child.isChecked = cart.contains(child.title + "-PKR " + child.price);

                                    item.items.add(child);
                                }
                            }
                            items.add(item);
                        }
                    }

                    // A new adapter is built for each reply; the click listener below reads the
                    // same items list, so its isChecked flags are the ones the adapter draws.
                    adapter = new ServicesAdapter(getActivity());
                    adapter.setData(items);

                    listView = (AnimatedExpandableListView) rootView.findViewById(R.id.list_view);
                    listView.setAdapter(adapter);
                    // Returning true from the group listener stops the list's own, unanimated
                    // expand or collapse.
                    listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                        @Override
                        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                            // We call collapseGroupWithAnimation(int) and
                            // expandGroupWithAnimation(int) to animate group
                            // expansion/collapse.
                            if (listView.isGroupExpanded(groupPosition)) {
                                listView.collapseGroupWithAnimation(groupPosition);
                            } else {
                                listView.expandGroupWithAnimation(groupPosition);
                            }
                            return true;
                        }

                    });
                    listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            LinearLayout lt = (LinearLayout) v.findViewById(R.id.listclick);
                            ImageView img = (ImageView) lt.findViewById(R.id.checkadd);
                            // The cart entry is built from the row's shown title and price texts,
                            // and getRealChildView writes the price as "PKR " plus the price, so
                            // entries come out as "title-PKR price".
                            TextView tit = (TextView) v.findViewById(R.id.textTitle);
                            TextView pr = (TextView) v.findViewById(R.id.price);
                            boolean f = false;
                            int f1 = 0;
                            // f marks an empty cart; otherwise the count text is parsed, and text
                            // that is not a number would throw NumberFormatException.
                            if (bcart1.getText().toString().equals("(0)"))
                                f = true;
                            else
                                f1 = Integer.parseInt(bcart1.getText().toString());
                            // A ticked service is being removed; the cart views change only when
                            // the cart was not already marked empty.
                            if (items.get(groupPosition).items.get(childPosition).isChecked) {
                                if (!f) {
                                    f1--;
                                    // When the last entry is removed, all three views return to
                                    // "(0)", which also replaces the entry list in bcart.
                                    if (f1 == 0) {
                                        bc.setText("(0)");
                                        bcart.setText("(0)");


                                        bcart1.setText("(0)");
                                    } else {
                                        bc.setText(String.valueOf(f1));
                                        bcart1.setText(String.valueOf(f1));
                                        // Rebuild the "!"-separated cart without the deselected entry
                                        String bcartls[] = bcart.getText().toString().split("!");
                                        String rst ="";
                                        for (int i = 0; i < bcartls.length; i++) {
                                            if(bcartls[i].equals(tit.getText().toString()+"-"+pr.getText().toString()))
                                            {

                                            }
                                            else
                                            {
                                                rst = rst+bcartls[i]+"!";
                                            }
                                            // bcart is rewritten on every pass, so its final text
                                            // is the rebuilt string from the last pass.
                                            bcart.setText(rst.toString());
                                        }
                                    }


                                }

                                // The flag is cleared even when the cart was marked empty, so the
                                // icon always follows the tap.
                                items.get(groupPosition).items.get(childPosition).isChecked = false;
                            } else {
                                // Starting from an empty cart, the "(0)" marker is replaced
                                // outright by the first entry and the count becomes 1.
                                if (f) {
                                    bc.setText("1");

                                    bcart1.setText("1");
                                    bcart.setText(tit.getText() + "-" + pr.getText() + "!");
                                } else {
                                    // Otherwise the count is raised and the entry is appended
                                    // after the existing ones, keeping the "!" ending.
                                    f1++;
                                    if (f1 == 0) {
                                        bc.setText("(0)");
                                        bcart.setText("(0)");
                                    } else {

                                        bcart.append(tit.getText() + "-" + pr.getText() + "!");
                                        bc.setText(String.valueOf(f1));
                                        bcart1.setText(String.valueOf(f1));
                                    }

                                }
                                items.get(groupPosition).items.get(childPosition).isChecked = true;

                            }
                            // Redrawing rebuilds each row's icon from the isChecked flags just
                            // changed.
                            adapter.notifyDataSetChanged();
                            return true;
                        }
                    });

                    // Set indicator (arrow) to the right
                    Display display = getActivity().getWindowManager().getDefaultDisplay();
                    // The indicator takes the rightmost 50 dp of the screen: on a 1080 px wide
                    // screen at density 3, px is 150 and the bounds are 930 to 1080.
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
                    // setIndicatorBoundsRelative exists from API 18 (JELLY_BEAN_MR2) and uses
                    // start and end edges, so older versions fall back to the absolute left and
                    // right form.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        listView.setIndicatorBounds(width - px, width);
                    } else {
                        listView.setIndicatorBoundsRelative(width - px, width);
                    }
                } catch (
                        JSONException e
                        )

                {
                    // A malformed or incomplete reply only prints the stack trace; the list built
                    // so far is not shown.
                    e.printStackTrace();
                }
            }
            break;


        }


    }

    @Override
    public void onClick(View v) {
        // Only the continue button is registered with this listener in the code shown, so the
        // switch sets the intent for every click that reaches here.
        Intent intent = null;

        switch (v.getId()) {
            case R.id.booking_continue:
                intent = new Intent(getActivity(), NewBookNow.class);
                break;
        }
        // An empty cart is reported with a toast and no screen is opened.
        if(bcart1.getText().toString().equals("(0)"))
        {
            Toast.makeText(getActivity(),"Your Booking Cart is Empty",Toast.LENGTH_SHORT).show();
        }
        else {
            // The raw cart text, the salon label shown by the activity and the salon id are handed
            // to the booking screen.
            intent.putExtra("bcart", bcart.getText().toString());
            intent.putExtra("sname",sname.getText().toString());
            intent.putExtra("sid",sid);
            startActivity(intent);
        }
    }

    /**
     * One category row, holding its label and the services listed under it.
     */
    private static class GroupItem {
        String title = null;
        ArrayList<ChildItem> items = new ArrayList<ChildItem>();
    }

    /**
     * isChecked is held only in memory and is taken from the cart whenever the list is rebuilt.
     */
    private static class ChildItem {
        String title = null;
        String hint = null;
        String price = null;
        protected boolean isChecked = false;
    }

    /**
     * Caches a row's views in the row's tag so recycled rows skip the findViewById calls.
     */
    private static class ChildHolder {
        LinearLayout lt;
        TextView title;
        TextView price;
        ImageView img;
        TextView bcart;
        CheckBox cb;
        TextView checkid;

    }

    private static class GroupHolder {
        TextView title;
    }

    /**
     * Adapter for our list of {@link GroupItem}s.
     */

    private class ServicesAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private List<GroupItem> items;


        public ServicesAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Must be called before the list asks for any group or child, since items starts out null.
         */
        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Ids are just positions within the group, so they are only unique among the children
            // of one group.
            return childPosition;
        }


        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);


            // A new row is inflated only when no recycled row is given; a recycled row brings its
            // holder back from its tag.
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.list_item, parent, false);
                holder.lt = (LinearLayout) convertView.findViewById(R.id.listclick);
                holder.img = (ImageView) convertView.findViewById(R.id.checkadd);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                holder.bcart = (TextView) convertView.findViewById(R.id.bookingcart);
                holder.checkid = (TextView) convertView.findViewById(R.id.checid);

                convertView.setTag(holder);

            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // The icon is set on every bind because a recycled row keeps whichever icon it showed
            // last.
            if (item.isChecked) {
                holder.img.setImageResource(R.drawable.check_on_light);
            } else {
                holder.img.setImageResource(R.drawable.check_off_light);

            }


            holder.title.setText(item.title);
            holder.checkid.setText(item.hint);
            // The "PKR " prefix written here is the part the cart entries and the tick check in
            // onTaskCompleted rely on.
            holder.price.setText("PKR " + item.price);

            holder.title.setTypeface(bookTypeface);
            holder.price.setTypeface(bookTypeface);


            return convertView;
        }

        @Override
        public int getRealChildrenCount(int groupPosition) {
            return items.get(groupPosition).items.size();
        }

        @Override
        public GroupItem getGroup(int groupPosition) {
            return items.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return items.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupHolder holder;
            GroupItem item = getGroup(groupPosition);
            if (convertView == null) {
                holder = new GroupHolder();
                convertView = inflater.inflate(R.layout.group_item, parent, false);
                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            holder.title.setText(item.title);

            holder.title.setTypeface(boldTypeface);

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override

        public boolean isChildSelectable(int groupPosition, int childPosition) {

            return true;
        }


        /**
         * Toggles a row by its shown icon alone: it compares the icon's constant state with
         * check_off_light's, then raises or lowers the count held in the activity's bookingcart
         * view.
         */
        @Override
        public void onClick(View v) {
            LinearLayout lt = (LinearLayout) v;
            ImageView img = (ImageView) lt.findViewById(R.id.checkadd);
            TextView bc = (TextView) getActivity().findViewById(R.id.bookingcart);
            boolean f = false;
            int f1 = 0;
            if (bc.getText().toString().equals("(0)"))
                f = true;
            else
                f1 = Integer.parseInt(bc.getText().toString());

            // Only a click on the listclick layout changes anything; the cast to LinearLayout
            // above runs first for any view handed in.
            switch (v.getId()) {
                case R.id.listclick:
                    if (img.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.check_off_light).getConstantState())) {

                        if (f)
                            bc.setText("1");
                        else {
                            // The count is read again from the view and raised by one, e.g. "3"
                            // becomes "4".
                            f1 = Integer.parseInt(bc.getText().toString()) + 1;
                            bc.setText(String.valueOf(f1));
                        }
                        img.setImageResource(R.drawable.check_on_light);

                    } else {
                        // Lowering only happens when the count was not marked empty; reaching zero
                        // shows "(0)" instead of "0".
                        if (!f) {
                            f1 = Integer.parseInt(bc.getText().toString()) - 1;
                            if (f1 == 0) {
                                bc.setText("(0)");
                            } else {
                                bc.setText(String.valueOf(f1));
                            }
                        }

                        img.setImageResource(R.drawable.check_off_light);
                    }

                    break;
            }


        }
    }

}
