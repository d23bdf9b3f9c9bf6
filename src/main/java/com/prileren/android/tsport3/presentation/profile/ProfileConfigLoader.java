/*
 * Turns the profile_config XML resource into a list of UserInfo.UserItem rows in document order.
 * Each start tag is matched by UserInfo.UserItemType.fromString; tags it reports as INVALID are
 * skipped, and every other tag becomes one item. A parse or read error is logged and ends the
 * loop, so the list holds the rows read up to that point.
 */
package com.prileren.android.tsport3.presentation.profile;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.prileren.android.tsport3.R;
import com.prileren.android.tsport3.presentation.model.UserInfo;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.LinkedList;

import timber.log.Timber;

/**
 * Reads the profile's attribute rows from res/xml/profile_config.xml: one element per row, named
 * as UserInfo.UserItemType.fromString knows, with key (a string resource), min, max, value,
 * interval and an optional unit (a string resource).
 */
public class ProfileConfigLoader {

    public static LinkedList<UserInfo.UserItem> load(Context context) {
        LinkedList<UserInfo.UserItem> items = new LinkedList<>();
        // The parser comes from the app's resources and is closed in the finally block whether
        // parsing ends or fails.
        XmlResourceParser parser = context.getResources().getXml(R.xml.profile_config);
        try {
            // Only START_TAG events build items; the document start, text and end tags are passed
            // over.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                UserInfo.UserItemType type = UserInfo.UserItemType.fromString(parser.getName());
                if (type == UserInfo.UserItemType.INVALID) {
                    continue;
                }
                UserInfo.UserItem item = new UserInfo.UserItem();
                item.setType(type);
                // key holds a string resource id, 0 when the attribute is missing.
                item.setKey(parser.getAttributeResourceValue(null, "key", 0));
                // min, max, value and interval must each be present and a decimal integer:
                // otherwise Integer.parseInt throws NumberFormatException, which the catch below
                // does not take.
                item.setMinValue(intAttribute(parser, "min"));
                item.setMaxValue(intAttribute(parser, "max"));
                item.setValue(intAttribute(parser, "value"));
                item.setInterval(intAttribute(parser, "interval"));
                int unit = parser.getAttributeResourceValue(null, "unit", 0);
                // Without a unit resource the unit is the empty string, not null.
                item.setUnit(unit == 0 ? "" : context.getString(unit));
                items.add(item);
            }
        } catch (XmlPullParserException | IOException e) {
            // Items read before the error are kept and returned.
            Timber.e("Read the profile config failed: " + e.getMessage());
        } finally {
            parser.close();
        }
        return items;
    }

    private static int intAttribute(XmlResourceParser parser, String name) {
        return Integer.parseInt(parser.getAttributeValue(null, name));
    }
}
