package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.lorvidor.elvetor.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyHordeActivityTest {

    @Test
    public void hordeListShowsEmptyAndItsBackRowCloses() {
        AppHost host = new AppHost();
        Activity horde = host.start(new Intent(AppHost.context(), MyHordeActivity.class));
        RecyclerView list = horde.findViewById(R.id.horde_recyclerView);
        assertEquals(0, list.getAdapter().getItemCount());
        LoginSteps.tap(host.find("layout_back"));
        assertTrue(horde.isFinishing());
    }
}
