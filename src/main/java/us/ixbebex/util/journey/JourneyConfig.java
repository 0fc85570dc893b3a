package us.ixbebex.util.journey;

import java.util.ArrayList;
import java.util.List;

import us.ixbebex.util.journey.fragment.NodeFragment;
import us.ixbebex.util.journey.fragment._NodeFragment;
import us.ixbebex.util.journey.util.JourneyJsonUtil;

/**
 * What journeys are built with: their JSON, the node fragment of their pages, and the app's own
 * action and condition handlers (add to the lists to handle actions or conditions first).
 */
public class JourneyConfig {
    private static JourneyConfig _journeyConfig;

    private final List<ActionHandler> mActionHandlers = new ArrayList<>();
    private final List<ConditionHandler> mConditionHandlers = new ArrayList<>();
    private final NodeFragmentInstantiator mNodeFragmentInstantiator = new NodeFragmentInstantiator() {
        @Override
        public _NodeFragment newNodeFragment() {
            return new NodeFragment();
        }
    };

    private JourneyConfig() {
    }

    public static JourneyConfig getInstance() {
        if (_journeyConfig == null) {
            _journeyConfig = new JourneyConfig();
        }
        return _journeyConfig;
    }

    public JourneyJsonUtil getJourneyJsonUtil() {
        return JourneyJsonUtil.getInstance();
    }

    public NodeFragmentInstantiator getNodeFragmentInstantiator() {
        return mNodeFragmentInstantiator;
    }

    public List<ActionHandler> getActionHandlers() {
        return mActionHandlers;
    }

    public List<ConditionHandler> getConditionhandlers() {
        return mConditionHandlers;
    }

    public interface ActionHandler {
        /**
         * @return true when the action was handled (the journey then does nothing more with it)
         */
        boolean handle(String action, String value, _NodeFragment nodeFragment);
    }

    public interface ConditionHandler {
        void handle(String name, String triggerOn, _NodeFragment nodeFragment);
    }

    public interface NodeFragmentInstantiator {
        _NodeFragment newNodeFragment();
    }
}
