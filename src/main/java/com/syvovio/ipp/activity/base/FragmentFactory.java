/*
 * Returns one fragment per tab index and caches it in a static map. Index 0 gives HomeFragment, 1
 * SmartFragment, 2 ServiceFragment and 3 PersonalFragment. Any other index returns null and is not
 * cached. Calling again with the same index returns the same instance.
 */
package com.syvovio.ipp.activity.base;

import android.support.v4.app.Fragment;

import com.syvovio.ipp.activity.main.fragment.HomeFragment;
import com.syvovio.ipp.activity.main.fragment.PersonalFragment;
import com.syvovio.ipp.activity.main.fragment.ServiceFragment;
import com.syvovio.ipp.activity.main.fragment.SmartFragment;

import java.util.HashMap;
import java.util.Map;

public class FragmentFactory {
    /**
     * Static, so the cache lasts as long as the class is loaded and is shared by every caller.
     */
    public static Map<Integer,Fragment> mFragmentMap = new HashMap<Integer, Fragment>();
    /**
     * 根据类型创建Fragment
     * @param type
     */
    public static Fragment createFragment(int type){
        Fragment fragment = mFragmentMap.get(type);
        if(fragment == null) {
            switch (type) {
                case 0:
                    fragment = new HomeFragment();
                    break;
                case 1:
                    fragment = new SmartFragment();
                    break;
                case 2:
                    fragment = new ServiceFragment();
                    break;
                case 3:
                    fragment = new PersonalFragment();
                    break;
                default:
                    break;
            }

            // Keeps null out of the map, so an unknown index is tried again on each call.
            if(fragment != null) {
                mFragmentMap.put(type, fragment);
            }
        }

        return fragment;

    }
}
