/*
 * Reads the diamond 4 grid named by args[0], builds a second grid with the same head and corners
 * at 0.25 degree spacing, fills it from the first through NetGridAlgorithm.ModifySpaceDensity,
 * prints one sample value and writes fine.024 and fine.nc into the directory args[1]. The head and
 * the frame are set on the target before it is filled.
 */
import com.hw.weather.nwp.data.micaps.Diamond4;
import com.hw.weather.nwp.utils.DiamondHelper;
import com.hw.weather.nwp.utils.NetGridAlgorithm;

import java.io.File;

/**
 * Reads a MICAPS diamond 4 text file, regrids it to 0.25 degrees by bilinear interpolation, and
 * writes the result as diamond 4 text and as NetCDF.
 *
 * Arguments: input file, output directory.
 */
public class Diamond4Example {
    public static void main(String[] args) throws Exception {
        // The cast holds only when the file is a diamond 4 product; any other product read here
        // throws ClassCastException.
        Diamond4 src = (Diamond4) DiamondHelper.diamonCreateFromFile(args[0]);
        System.out.println("read " + src.getName() + ": " + src.getLonNum() + " x " + src.getLatNum()
                + " points, " + src.getStartLon() + ".." + src.getEndLon() + " E, " + src.getStartLat() + ".."
                + src.getEndLat() + " N");

        Diamond4 fine = new Diamond4();
        fine.assignHead(src);
        // Spacing is 0.25 both ways over the source corners, so a source spanning 110 to 112 E has
        // nine quarter-degree nodes per row, counting both ends.
        fine.setNetGridLonlat(src.getStartLon(), src.getStartLat(), src.getEndLon(), src.getEndLat(), 0.25f, 0.25f, 0, 0);
        NetGridAlgorithm.ModifySpaceDensity(src, 0, fine, 0);
        System.out.println("regridded to " + fine.getLonNum() + " x " + fine.getLatNum() + " points; value at 110.25E 30.25N: "
                + fine.getGridValue(110.25f, 30.25f));

        String txt = new File(args[1], "fine.024").getPath();
        String nc = new File(args[1], "fine.nc").getPath();
        DiamondHelper.diamondWriteTxtFile(fine, txt);
        DiamondHelper.diamondWriteNcFile(fine, nc, "t", "C", "example");
        System.out.println("wrote " + txt + " and " + nc);
    }
}
