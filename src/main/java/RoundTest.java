import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

    /*
     * 放置多个图标在以(centerX,centerY)点为中心以r为半径的圆上
     * */
    public class RoundTest {
    //多个坐标集合
    int[] pos;
    int[] posy;
    //偏移变化
    boolean rChangeDir = true;
    //中心点坐标
    int centerX, centerY;
 //多个图标的集合
    Image icon;
    int picW, picH;
    //相邻图标间的角度间隔
    int jido;
    //图标帧数
    int count;

    /**
     * The image is a horizontal strip of count equal frames. count must be nonzero, or the angle
     * division fails.
     */
    public RoundTest(Image pic, int centerX, int centerY, int count) {
        this.centerX = centerX;
        this.centerY = centerY;
        icon = pic;
        this.count = count;
        // Integer division, so spacing is even only when count divides 360. For example, count 7
        // gives 51 degrees, and cal then yields 7 positions (0, 51, ..., 306), one per frame.
        jido = 360 / count;
        // For example, a 240 px wide strip with 6 icons gives 40 px per frame.
        picW = pic.getWidth() / count;
        picH = pic.getHeight();
    }
    /*
     * 计算坐标集合
     *
     * 图标的匹配直接在画时进行就可以了
     * */
    public void cal(int r, int startAngle) {
        // Both arrays are cleared so that calling cal again replaces the positions instead of
        // appending to them.
        pos = null;
        posy = null;
        // The maths is fixed-point through MyMath. The results are offsets from the center, and
        // paint adds centerX and centerY.
        for (int jido_temp = startAngle; jido_temp < startAngle + jido * count; jido_temp += jido) {
            //计算x坐标
            int rx = (int) MyMath.mul(MyMath.toFP(r), MyMath.cos(MyMath.toRadians(MyMath.toFP(jido_temp))));
            pos = Tools.addToIntArr(pos, MyMath.toInt(rx));
            int ry = (int) MyMath.mul(MyMath.toFP(r), MyMath.sin(MyMath.toRadians(MyMath.toFP(jido_temp))));
            posy = Tools.addToIntArr(posy, MyMath.toInt(ry));
        }
    }
    /*
     * 画出来
     * */
    public void paint(Graphics g) {
        if (pos == null || icon == null) {
            return;
        }
        for (int i = 0; i < pos.length; i++) {
            // Frame i of the strip is drawn at position i, centered on that point.
            Tools.drawClipImg(g, icon, picW, picH, i, pos[i] + centerX, posy[i] + centerY, Graphics.HCENTER | Graphics.VCENTER, 0);
        }
    }
}
