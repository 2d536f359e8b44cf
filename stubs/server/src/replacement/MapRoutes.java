// Stand-in for the app's WordPress backend (replacement server): the base pins of the map plugin
// (ligue-serviteurs-map/v1), as PinRepository reads them: the list of pins, from the seed's bases.
package replacement;

final class MapRoutes {

    private final State state;

    MapRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/ligue-serviteurs-map/v1/pins", this::pins);
    }

    /** Every pin; the app adds a timestamp query only to defeat caches. */
    private Reply pins(Request request) {
        return Reply.ok(state.bases);
    }
}
