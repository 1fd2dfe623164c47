package photo.media.store.loader;

/**
 * Settings of a photo load. There are none besides the defaults: every picture of the MediaStore,
 * newest first.
 */
public class PhotoLoadConfig {
}
