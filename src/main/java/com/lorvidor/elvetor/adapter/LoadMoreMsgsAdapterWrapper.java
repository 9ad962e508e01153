/*
 * Picks row types for messages by their type code on top of LoadMoreNewsAdapterWrapper, with an
 * empty footer when there are no messages and a loading or no-more footer otherwise.
 */
package com.lorvidor.elvetor.adapter;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.MyMsgData;

public class LoadMoreMsgsAdapterWrapper extends LoadMoreNewsAdapterWrapper {
    private final int typeFirst = 1;
    private final int typeSecond = 2;
    private final int typeThird = 3;
    private BaseAdapter innerAdapter;

    public LoadMoreMsgsAdapterWrapper(BaseAdapter adapter, ItemActionListener pageLoader) {
        super(adapter, pageLoader);
        innerAdapter = adapter;
    }

    @Override public int getItemViewType(int position) {
        if (position >= getItemCount() - 1) {
            if (getItemCount() == 1) {
                return R.layout.my_msg_empty;
            }
            return showLoading ? R.layout.my_com_loading : R.layout.my_msg_nomore;
        }
        MyMsgData msg = (MyMsgData) innerAdapter.getItems().get(position);
        // Codes 3, 4 and 5 share the third type, codes 1 and 2 map to the first and second types,
        // and any other code gets the loading layout id as its type.
        if (msg.getType() == 3 || msg.getType() == 4 || msg.getType() == 5) {
            return typeThird;
        }
        if (msg.getType() == 1) {
            return typeFirst;
        }
        if (msg.getType() == 2) {
            return typeSecond;
        }
        return R.layout.my_com_loading;
    }
}
