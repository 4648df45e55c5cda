/*
 * Fetches a salon's deals and shows them as one expandable group of checkable rows, keeping a
 * booking cart in the host activity's text views in step with what the user checks. onCreate reads
 * the position and sid arguments and builds a Volley queue. onCreateView finds the activity's cart
 * views and starts the deals request. onTaskCompleted turns the "salondeals" array into GroupItem
 * and ChildItem objects, pre-checks deals already in the cart, and binds DealsAdapter. Child
 * clicks rewrite the cart entries and count, and the continue button passes the cart, salon name
 * and sid to NewBookNow.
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
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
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

/**
 * The fragment handles the continue button's clicks and also receives both the error callback and
 * the completion callback of the request it sends.
 */
public class DiscountedFragment extends Fragment implements View.OnClickListener, com.android.volley.Response.ErrorListener, AsyncTaskCompleteListener {
    /**
     * bcart and bcart1 are found in the host activity's layout, not in rootView. bcart holds cart
     * entries joined by "!" and bcart1 holds the item count, or "(0)" when the cart is empty. bc
     * is this fragment's own label mirroring that count.
     */
    private TextView bc , sname, bcart,bcart1;
    Typeface bookTypeface,boldTypeface ;
    private AnimatedExpandableListView listView;
    private DealsAdapter adapter;
    /**
     * The salon id comes from the arguments. It is sent with the deals request and passed on to
     * NewBookNow as an extra.
     */
    private int sid;
    private static final String ARG_POSITION = "position";
    private static final String ARG_SID = "sid";
    private PreferenceHelper pHelper;
    private ParseContent pContent;
    private TextView mLike, mShare, mFavorite;
    private int position;
    private final String KEY_SUCCESS = "success";
    private final String KEY_ERROR = "error";
    /**
     * Created in onCreate and handed to AndyUtils.stopRequests in onDestroy.
     */
    private RequestQueue requestQueue;
    View rootView ;
    TabTravelActivity activity;



    /**
     * The values are stored in the argument Bundle so that onCreate can read them back, including
     * when the framework recreates the fragment.
     */
    public static DiscountedFragment newInstance(int position, int sid) {
        DiscountedFragment f = new DiscountedFragment();
        Bundle b = new Bundle();
        b.putInt(ARG_POSITION, position);
        b.putInt(ARG_SID, sid);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read from getArguments(), so the fragment is expected to be built
        // through newInstance.
        position = getArguments().getInt(ARG_POSITION);
        sid = getArguments().getInt(ARG_SID);
        // The cast requires the host activity to be a TabTravelActivity. The same activity is
        // later used as context for the preferences, the queue, toasts and the progress dialog.
        activity = (TabTravelActivity) getActivity();
        pHelper = new PreferenceHelper(activity);
        requestQueue = Volley.newRequestQueue(activity);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_discounted, container, false);
        bookTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Book.otf");
        boldTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Quicksand_Bold.otf");
        // These lookups go through the activity, so its layout must already contain bcart and
        // bcart1 by the time this view is created.
        bcart = (TextView)  getActivity().findViewById(R.id.bcart);
        bcart1 = (TextView)  getActivity().findViewById(R.id.bcart1);

        bc = (TextView) rootView.findViewById(R.id.bookingcart);
        TextView bc1 =(TextView) rootView.findViewById(R.id.bookingcart3);
        // Copies the activity's current count, or "(0)", into this fragment's cart label.
        bc.setText(bcart1.getText());
        bc.setTypeface(boldTypeface);
        bc1.setTypeface(boldTypeface);

        TextView bcb = (TextView) rootView.findViewById(R.id.booking_continue);
        bcb.setOnClickListener(this);
        bcb.setTypeface(bookTypeface);

        sname = (TextView) getActivity().findViewById(R.id.activity_tab_travel_label);
        bc.setText(bcart1.getText());

        // The list is only filled later in onTaskCompleted, so it stays empty until a response
        // arrives.
        getsalondis();
        ViewCompat.setElevation(rootView, 50);

        return rootView;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        AndyUtils.stopRequests(requestQueue);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home/up item is consumed here and nothing else happens for it. Other items go to the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getsalondis() {
        // Without a network connection no request is sent and no dialog is shown, so the deals
        // list stays unfilled.
        if (!AndyUtils.isNetworkAvailable(activity)) {
            AndyUtils.showToast("No Internet Available!", activity);
        } else {
            // The dialog is removed both in onErrorResponse and in onTaskCompleted. A response
            // must reach one of them, or the dialog stays up until the fragment is destroyed.
            AndyUtils.showCustomProgressDialog(activity, "LOADING", false, null);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("url", "https://api.example/public/user/getsalondis");
            // sid travels as a string in the same map that carries the url entry.
            map.put("sid", String.valueOf(sid));
            // 46 is the service code handled in onTaskCompleted
            VolleyHttpRequest jsonObjectRequest = new VolleyHttpRequest(Request.Method.POST, map,
                    46, this, this);
            requestQueue.add(jsonObjectRequest);

        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {

        // On failure only the dialog is removed. No list is built and the user gets no message.
        AndyUtils.removeCustomProgressDialog();
    }

    @Override
    public void onTaskCompleted(String response, int serviceCode) {
        ParseContent parseContent = new ParseContent(activity);

        AndyUtils.removeCustomProgressDialog();
        switch (serviceCode) {
            case 46:
                // The response is first checked by ParseContent.isSuccess, and then the success
                // flag is read again from the parsed JSON below.
                if (parseContent.isSuccess(response)) {
                    List<GroupItem> items = new ArrayList<GroupItem>();
                    JSONObject jsonObject;
                    try {
                        jsonObject = new JSONObject(response);
                        if (jsonObject.getBoolean(KEY_SUCCESS)) {

                            JSONArray jsonArray = jsonObject.getJSONArray("salondeals");
                            // Splitting the cart text on "!" gives one "title-PKR price" string
                            // per entry. An empty cart's "(0)" becomes a single entry that matches
                            // no deal.
                            List<String> cart = Arrays.asList(bcart.getText().toString().split("!"));

                            // Builds a single group titled "Deals || Packages" that holds every
                            // deal from the array.
                            for (int i = 0; i < 1; ++i) {
                                GroupItem item = new GroupItem();
                                item.title = "Deals || Packages";
                                for (int j = 0; j < jsonArray.length(); j++) {


                                    JSONObject cardJson1 = jsonArray.getJSONObject(j);

                                    ChildItem child = new ChildItem();

                                    child.title = cardJson1.getString("sname");
                                    child.hint = cardJson1.getString("id");
                                    child.price = cardJson1.getString("adprice");
                                    child.detail = cardJson1.getString("detail");
                                    // A deal is pre-checked only when its cart key matches
                                    // exactly. That key has the same shape the click handler
                                    // appends: the title, then "-", then the price as displayed
                                    // with its "PKR " prefix. For example, sname "Facial" with
                                    // adprice "1500" gives "Facial-PKR 1500".
                                    child.isChecked = cart.contains(child.title + "-PKR " + child.price);

                                    item.items.add(child);
                                }

                                items.add(item);

                            }
                        }


                        // This runs whether or not the success flag was true. When it is false,
                        // the items list is empty and the list shows no groups.
                        adapter = new DealsAdapter(getActivity());

                        adapter.setData(items);
                        listView = (AnimatedExpandableListView) rootView.findViewById(R.id.list_view);

                        listView.setAdapter(adapter);

                        // Returning true takes over group taps, so expanding and collapsing go
                        // through the list's animated methods instead of the default toggle.
                        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                            @Override
                            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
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
                                LinearLayout linearLayout = (LinearLayout) v.findViewById(R.id.listclick);
                                ImageView img = (ImageView) linearLayout.findViewById(R.id.checkadd);
                                TextView tit = (TextView) v.findViewById(R.id.textTitle);
                                TextView pr = (TextView) v.findViewById(R.id.price);
                                // f == 1 marks an empty cart. In that state the count text is
                                // "(0)" and cannot be parsed as a number.
                                int f = 0;
                                if (bcart1.getText().toString().equals("(0)")) {
                                    f = 1;

                                }


                                // The cart text holds "title-price!" entries; bcart1 holds the item count
                                if(items.get(groupPosition).items.get(childPosition).isChecked){
                                    // When unchecking, the count drops by one. At 0, all three
                                    // views are reset to "(0)". Otherwise the cart text is rebuilt
                                    // without the entry matching this row's title and price. For
                                    // example, count "2" with cart "A-PKR 10!B-PKR 20!" becomes
                                    // "1" and "A-PKR 10!" after unchecking B.
                                    if (f != 1) {

                                        f = Integer.parseInt(bcart1.getText().toString()) - 1;
                                        if (f == 0) {
                                            bc.setText("(0)");
                                            bcart.setText("(0)");
                                            bcart1.setText("(0)");
                                        }


                                        else {
                                            bc.setText(String.valueOf(f));
                                            bcart1.setText(String.valueOf(f));
                                            String mg = bcart.getText().toString();
                                            String[] bcartls = mg.split("\\!");
                                            String rst = "";
                                            for (int i = 0; i < bcartls.length; i++) {
                                                if (!bcartls[i].equals(tit.getText().toString() + "-" + pr.getText().toString())) {
                                                    rst = rst + bcartls[i] + "!";
                                                }
                                                bcart.setText(rst.toString());

                                            }
                                        }
                                    }
                                 // The model flag is updated even when the count was already
                                 // empty, so the row always ends up unchecked.
                                 items.get(groupPosition).items.get(childPosition).isChecked=false;
                                }
                                else
                                {
                                    // When checking into an empty cart, "(0)" is replaced by this
                                    // single entry and a count of 1. Otherwise the entry is
                                    // appended after the existing ones and the count rises by one.
                                    if (f == 1) {
                                        bc.setText("1");
                                        bcart1.setText("1");
                                        bcart.setText(tit.getText() + "-" + pr.getText() + "!");

                                    } else {
                                        f = Integer.parseInt(bcart1.getText().toString()) + 1;
                                        if (f == 0) {
                                            bc.setText("(0)");
                                            bcart.setText("(0)");
                                        }
                                        else {
                                            bcart.append(tit.getText() + "-" + pr.getText() + "!");
                                            bc.setText(String.valueOf(f));
                                            bcart1.setText(String.valueOf(f));
                                        }
                                    }
                                    items.get(groupPosition).items.get(childPosition).isChecked=true;

                                }
                                // The check icon is not touched in this handler. Rebinding the
                                // rows lets getRealChildView redraw it from the changed isChecked
                                // flag.
                                adapter.notifyDataSetChanged();

                                return true;
                            }
                        });

                        // Places the group indicator in the right-most 50dp of the screen width.
                        // For example, a 1080px-wide screen at density 3 gives px = 150, so the
                        // bounds run from 930 to 1080.
                        Display display = getActivity().getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int width = size.x;
                        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                50, getResources().getDisplayMetrics());

                        // setIndicatorBoundsRelative exists only from API 18 (JELLY_BEAN_MR2), so
                        // older devices use the absolute setter.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                            listView.setIndicatorBounds(width - (int) px, width);
                        } else {
                            listView.setIndicatorBoundsRelative(width - (int) px, width);
                        }
                        // The deals group opens at once when it exists. It is skipped when the
                        // success flag was false and no group was built.
                        if(!items.isEmpty())
                        listView.expandGroup(0);
                    }
                    catch (JSONException e) {
                    // A missing key or malformed JSON ends the method here. All parsing happens
                    // before the adapter is created, so in that case no list gets bound.
                    e.printStackTrace();
                         }
                }
                break;
            default:
                break;
        }
    }


    /**
     * One deal row. hint holds the server id shown in the checid view. price is the raw amount
     * without the "PKR " prefix. isChecked records whether the deal is in the cart and drives the
     * row's icon.
     */
    private static class ChildItem {
        String title = null;
        String hint = null;
        String detail = null;
        String price = null;
        protected boolean isChecked = false;
    }

    /**
     * Holds a row's looked-up views in the convertView tag, so recycled rows skip findViewById.
     */
    private static class ChildHolder {
        TextView title,detail;
        TextView price;
        TextView checkid;
        TextView bcart;
        ImageView img;
        LinearLayout lt;
    }

    private static class GroupItem {
        String title = null;
        ArrayList<ChildItem> items = new ArrayList<ChildItem>();
    }

    private static class GroupHolder {
        TextView title;
    }

    /**
     * Every count and lookup reads the list given to setData, so setData must run before the
     * adapter is attached to the list view.
     */
    private class DealsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter implements View.OnClickListener {
        private LayoutInflater inflater;
        private List<GroupItem> items;

        public DealsAdapter(Context context) {

            inflater = LayoutInflater.from(context);

        }

        public void setData(List<GroupItem> items) {
            this.items = items;
        }

        @Override
        public ChildItem getChild(int groupPosition, int childPosition) {
            return items.get(groupPosition).items.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            ChildItem item = getChild(groupPosition, childPosition);
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(R.layout.list_item_discounted, parent, false);

                holder.lt = (LinearLayout) convertView.findViewById(R.id.listclick);
                holder.img = (ImageView) convertView.findViewById(R.id.checkadd);
                holder.price = (TextView) convertView.findViewById(R.id.price);
                holder.title = (TextView) convertView.findViewById(R.id.textTitle);
                holder.bcart = (TextView) convertView.findViewById(R.id.bookingcart);
                holder.checkid = (TextView) convertView.findViewById(R.id.checid);
                holder.detail= (TextView) convertView.findViewById(R.id.textDetail);
                convertView.setTag(holder);

            } else {
                holder = (ChildHolder) convertView.getTag();
            }
           if(item.isChecked){
               holder.img.setImageResource(R.drawable.check_on_light);

           }
            else{
               holder.img.setImageResource(R.drawable.check_off_light);

           }
            holder.title.setText(item.title);
            holder.title.setTypeface(bookTypeface);
            holder.checkid.setText(item.hint);
            // The price is displayed with the "PKR " prefix, and this displayed text is what the
            // click handler copies into cart entries.
            holder.price.setText("PKR " + item.price);
            holder.price.setTypeface(bookTypeface);
            holder.detail.setText(item.detail);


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
        public boolean isChildSelectable(int arg0, int arg1) {
            return true;
        }

        @Override
        public void onClick(View v) {
            ImageView chk = (ImageView) v.findViewById(R.id.checkadd);
            TextView bc = (TextView) getActivity().findViewById(R.id.bookingcart);
            int f = 0;
            if (bc.getText().toString().equals("(0)")) {
                f = 1;
            }
            switch (v.getId()) {
                case R.id.listclick:
                    if (chk.getDrawable().getConstantState().equals(getResources().getDrawable(R.drawable.check_off_light).getConstantState())) {
                        if (f == 1) {
                            bc.setText("1");
                        } else {
                            bc.setText(String.valueOf(Integer.parseInt(bc.getText().toString()) + 1));
                        }
                        chk.setImageResource(R.drawable.check_on_light);
                    } else {
                        if (f != 1) {
                            f = Integer.parseInt(bc.getText().toString()) - 1;
                            if (f == 0)
                                bc.setText("(0)");
                            else
                                bc.setText(String.valueOf(f));
                        }
                        chk.setImageResource(R.drawable.check_off_light);
                    }
                    break;
            }

        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.booking_continue:
                intent = new Intent(getActivity(), NewBookNow.class);
                break;
        }
        if (bcart1.getText().toString().equals("(0)")) {
            Toast.makeText(getActivity(),"Your Booking Cart is Empty", Toast.LENGTH_SHORT).show();

        }
        else {
            intent.putExtra("bcart",bcart.getText().toString());
            intent.putExtra("sname",sname.getText().toString());
            intent.putExtra("sid", sid);

            startActivity(intent);
        }

    }
}
