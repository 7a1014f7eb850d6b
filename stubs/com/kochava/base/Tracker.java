package com.kochava.base;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Kochava tracker (no network): it keeps and prints the configuration and the
 * events it is given.
 */
public class Tracker {
    public static Configuration configuration;
    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void configure(Configuration config) {
        System.out.println("Kochava configure appGuid=" + config.appGuid);
        configuration = config;
    }

    public static void sendEvent(Event event) {
        System.out.println("Kochava event " + event.type + " " + event.name + " " + event.price + " " + event.currency);
        events.add(event);
    }

    public static class Configuration {
        public final Context context;
        public String appGuid;

        public Configuration(Context context) {
            this.context = context;
        }

        public Configuration setAppGuid(String appGuid) {
            this.appGuid = appGuid;
            return this;
        }
    }

    public static class Event {
        public final int type;
        public double price;
        public String name, currency, receipt, signature;

        public Event(int type) {
            this.type = type;
        }

        public Event setPrice(double price) {
            this.price = price;
            return this;
        }

        public Event setName(String name) {
            this.name = name;
            return this;
        }

        public Event setCurrency(String currency) {
            this.currency = currency;
            return this;
        }

        public Event setGooglePlayReceipt(String receipt, String signature) {
            this.receipt = receipt;
            this.signature = signature;
            return this;
        }
    }
}
