/*
 * Routes low-level events through a list of rules, with one rule per action value. Each rule
 * matches a set of handles and a set of event ranges. Adding a rule for an action that already
 * exists merges the new handle and range into that rule, and processors are attached per rule.
 * filtEvent picks the first rule whose ranges contain the event and whose handles contain the
 * handle. It then blocks the event by returning true, relays it to every registered processor
 * under one shared event id, or returns false for any other action.
 */
package com.ixnezo.wukit.kits.clibevent;

import java.util.ArrayList;

public class ClibEventFilter {

    /**
     * Action values: a block rule makes filt return true outright, and a relay rule hands the
     * event to the rule's processors. Any other value makes filt return false.
     */
    public final static int ACT_BLOCK = 0;
    public final static int ACT_RELAY = 1;

    /**
     * Holds at most one rule per action, because basicAdd reuses the rule findRule returns. List
     * order is insertion order, and it decides which rule wins in getRule.
     */
    private ArrayList<FiltRule> rules;

    public ClibEventFilter() {
        rules = new ArrayList<ClibEventFilter.FiltRule>();
    }

    public void addRule(int action, int handle, int start, int end) {
        basicAdd(action, handle, start, end);
    }

    /**
     * Same as the four-argument form, then attaches the processor to the action's rule. A
     * processor already present by isSame is not added twice.
     */
    public void addRule(int action, int handle, int start, int end, ClibEventApi processor) {
        FiltRule rule = basicAdd(action, handle, start, end);
        rule.registerProcessor(processor);
    }

    /**
     * Drops the whole rule for the action, with all its handles, ranges and processors. An action
     * with no rule is a no-op.
     */
    public void removeRule(int action) {
        FiltRule dr = findRule(action);
        if(dr != null) {
            rules.remove(dr);
            dr.clear();
        }
    }

    /**
     * Detaches one processor and drops the rule once none remain. A rule added without any
     * processor has a null list and counts as empty, so this call removes it whatever processor is
     * passed.
     */
    public void removeRule(int action, ClibEventApi processor) {
        FiltRule rule = findRule(action);
        if(rule != null) {
            rule.unRegisterProcessor(processor);
            if(rule.isProcessorEmpty()) {
                rules.remove(rule);
                rule.clear();
            }
        }
    }

    /**
     * Returns false when no rule matches, otherwise the matching rule's filt result.
     */
    public boolean filtEvent(int event, int handle, int errNo) {
        FiltRule rule = getRule(event, handle);
        if(rule != null) {
            return rule.filt(event, handle, errNo);
        } else {
            return false;
        }
    }

    public void clear() {
        for (FiltRule rule : rules) {
            rule.clear();
        }
        rules.clear();
    }

    public boolean isEmpty() {
        return rules == null || rules.size() == 0;
    }

    /**
     * Handles and ranges accumulate across calls with the same action. Adding (ACT_BLOCK, 3, 10,
     * 20) then (ACT_BLOCK, 4, 30, 40) gives one rule that matches handles 3 and 4 over both
     * ranges, so handle 3 now also matches the 30..40 range.
     */
    private FiltRule basicAdd(int action, int handle, int start, int end) {
        FiltRule rule = findRule(action);
        if(rule == null) {
            rule = new FiltRule(action);
            rules.add(rule);
        }
        rule.addHandle(handle);
        rule.addRange(start, end);
        return rule;
    }

    private FiltRule findRule(int action) {
        for (FiltRule rule : rules) {
            if(rule.getAction() == action) {
                return rule;
            }
        }
        return null;
    }

    /**
     * The first hit in insertion order wins, so a later rule whose ranges overlap an earlier one
     * never sees those events for handles both rules share.
     */
    private FiltRule getRule(int event, int handle) {
        for (FiltRule rule : rules) {
            if(rule.isHit(event, handle)) {
                return rule;
            }
        }
        return null;
    }

    /**
     * A matching event needs its handle in handles and its code in any of eventRanges. processors
     * stays null until the first registerProcessor.
     */
    public class FiltRule {
        ArrayList<Integer> handles;
        ArrayList<ClibEventRange> eventRanges;
        ArrayList<ClibEventApi> processors;

        int filtAction;

        public FiltRule(int action) {
            handles = new ArrayList<Integer>();
            eventRanges = new ArrayList<ClibEventRange>();
            filtAction = action;
        }

        /**
         * Nulls its lists, so the rule cannot be used afterwards; each caller drops it from the
         * filter's list around this call.
         */
        public void clear() {
            handles.clear();
            handles = null;
            eventRanges.clear();
            eventRanges = null;
            // processors only exist once one has been registered
            if(processors != null) {
                processors.clear();
            }
            processors = null;
        }

        public boolean isSameRule(FiltRule rule) {
            return filtAction == rule.filtAction;
        }

        public int getAction() {
            return filtAction;
        }

        /**
         * Matches by reference, not by isSame. The break right after the removal stops the
         * for-each before its iterator steps over the changed list.
         */
        public void unRegisterProcessor(ClibEventApi processor) {
            if(processors != null) {
                for (ClibEventApi p : processors) {
                    if(p == processor) {
                        processors.remove(p);
                        break;
                    }
                }
            }
        }

        public void registerProcessor(ClibEventApi processor) {
            if(processors == null) {
                processors = new ArrayList<ClibEventApi>();
            }

            if(!findProcessor(processor)) {
                processors.add(processor);
            }
        }

        public boolean isProcessorEmpty() {
            return processors == null || processors.size() == 0;
        }

        /**
         * Uses ClibEventApi.isSame, not reference equality, to decide duplicates.
         */
        public boolean findProcessor(ClibEventApi processor) {
            boolean found = false;
            if(processors == null || processors.size() == 0) {
                return found ;
            }

            for (ClibEventApi p : processors) {
                if(p.isSame(processor)) {
                    found = true;
                    break;
                }
            }

            return found;
        }

        /**
         * Both parts must match: an event inside a range paired with a handle the rule does not
         * list is a miss, and the reverse is also a miss.
         */
        public boolean isHit(int event, int handle) {
            boolean hit = false;
            boolean hitEvent = false;
            boolean hitHandle = false;

            for (ClibEventRange range: eventRanges) {
                if(range.isInRange(event)) {
                    hitEvent = true;
                    break;
                }
            }

            hitHandle = findHandle(handle);

            hit = hitEvent && hitHandle;

            return hit;
        }

        public boolean findHandle(int handle) {
            boolean hitHandle = false;
            for (Integer h: handles) {
                // h is unboxed, so this compares values rather than Integer references.
                if(handle == h) {
                    hitHandle = true;
                    break;
                }
            }
            return hitHandle;
        }

        public void addHandle(int handle) {
            if(!findHandle(handle)) {
                handles.add(handle);
            }
        }

        /**
         * Skips a range that isSameRange reports as already present, so repeated adds of the same
         * bounds keep one entry.
         */
        public void addRange(int start, int end) {
            for (ClibEventRange range : eventRanges) {
                if(range.isSameRange(start, end) == true) {
                    return;
                }
            }

            ClibEventRange r = new ClibEventRange(start, end);
            eventRanges.add(r);
        }

        /**
         * Result per action: ACT_BLOCK is always true, ACT_RELAY is true only when at least one
         * processor was called, and any other action is false.
         */
        public boolean filt(int event, int handle, int errNo) {
            boolean filted = false;

            switch(filtAction) {
                case ACT_BLOCK:
                    filted = true;
                    break;

                case ACT_RELAY:
                    filted = doRelay(event, handle, errNo);
                    break;

                default:
                    filted = false;
                    break;
            }
            return filted;
        }

        private boolean doRelay(int event, int handle, int errNo) {
            boolean filted = false;
            // With no processors, a relay rule reports false, the same result as having no
            // matching rule.
            if(processors == null || processors.size() == 0) {
                return filted;
            }

            // One id for the event, so the pump takes it once from however many processors.
            long eventId = ClibEventDispachter.getInstance().generateEventId();
            for (ClibEventApi p : processors) {
                p.procEvent(event, handle, errNo, eventId);
            }
            filted = true;
            return filted;
        }
    }
}
