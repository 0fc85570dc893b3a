package us.ixbebex.util.journey.store;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.ixbebex.util.journey.model.journey.Container;

/**
 * A journey's containers, in order and by id.
 */
public class ContainerStore {
    private final List<Container> mContainers;
    private final Map<String, Container> mContainersById = new HashMap<>();

    public ContainerStore(List<Container> containers) {
        mContainers = containers;
        for (Container container : containers) {
            mContainersById.put(container.getId(), container);
        }
    }

    public List<Container> getAllContainers() {
        return mContainers;
    }

    /**
     * @return the container with that id, or null (also for a null id)
     */
    public Container getContainer(String id) {
        return mContainersById.get(id);
    }
}
