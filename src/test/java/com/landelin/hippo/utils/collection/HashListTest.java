/*
 * Checks that HashList groups values under keys from a KeySort and can reorder its keys. It uses
 * contacts whose key is the first pinyin letter of the name. The test adds six names, sorts the
 * keys with the Chinese language comparator, then reads the groups back both by index and by key.
 */
package com.landelin.hippo.utils.collection;

import static org.junit.Assert.assertEquals;

import com.landelin.hippo.controls.collection.PinyinKeySortable;
import com.landelin.hippo.utils.string.StringUtils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Contact lists grouped under the first letter of the pinyin of their names, in pinyin order.
 */
public class HashListTest {

    /**
     * A minimal PinyinKeySortable whose pending key is the name itself.
     */
    private static class Contact implements PinyinKeySortable {
        final String name;

        Contact(String name) {
            this.name = name;
        }

        @Override
        public String getPendKey() {
            return name;
        }
    }

    @Test
    public void contactsAreGroupedByInitialInPinyinOrder() {
        // Each contact's key is the first character StringUtils derives from its name.
        HashList<String, Contact> list = new HashList<>(new KeySort<String, Contact>() {
            @Override
            public String getKey(Contact value) {
                return StringUtils.getFirstChar(value.getPendKey());
            }
        });
        for (String name : new String[]{"张三", "123", "李四", "alice", "赵六", "刘备"}) {
            list.add(new Contact(name));
        }
        // The keys are reordered only here, after all the adds.
        list.sortKeyComparator(new LanguageComparator_CN());

        List<String> keys = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            keys.add(list.getKeyIndex(i));
        }
        // Six names give four keys: the two Z and the two L surnames share groups, alice gives A,
        // and the name made of digits falls under #, which sorts last.
        assertEquals(Arrays.asList("A", "L", "Z", "#"), keys);
        List<Contact> l = list.getValueListIndex(list.indexOfKey("L"));
        Collections.sort(l, new LanguageComparator_CN_Object<Contact>());
        assertEquals("李四", l.get(0).name);
        // Group index 1 is L, and its second value is the one added second.
        assertEquals("刘备", list.getValueIndex(1, 1).name);
        // A key with no values has index -1.
        assertEquals(-1, list.indexOfKey("Q"));
    }
}
