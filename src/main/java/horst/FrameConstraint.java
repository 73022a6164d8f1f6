package horst;

/**
 * The size of one frame of a frameset: type 0 pixels, 1 a share of the whole
 * (percent, 0..1), 2 a weighted share of what is left (wildcard).
 */
class FrameConstraint {

    int     type = 1;
    float   percent;
    Integer pixels;
    Integer wildcard;
}
