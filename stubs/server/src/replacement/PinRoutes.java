// Stand-in for the app's WordPress backend (replacement server): the base pins of the map plugin
// (ligue-serviteurs-map/v1/pins), as PinRepository.loadPins reads them for the base pickers of the
// meeting and case forms: the seed's bases, in LocationPin's fields. Minimal: the map area's routes
// (add, edit, delete) are not here.
package replacement;

final class PinRoutes {

    private final State state;

    PinRoutes(State state) {
        this.state = state;
    }

    void addTo(Router router) {
        router.get("wp-json/ligue-serviteurs-map/v1/pins", request -> Reply.ok(state.bases));
    }
}
