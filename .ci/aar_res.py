"""Rewrites the unpacked AARs' resources (copies under target/) into what Debian's aapt1 accepts."""
import os, re, shutil, sys

root, compat = sys.argv[1], sys.argv[2]
with open(os.path.join(compat, 'values', 'attrs.xml'), 'w') as f:
    f.write('<resources><attr name="android_lStar" format="float"/></resources>\n')

macros = {}
for dirpath, _, files in os.walk(root):
    for name in files:
        if name.endswith('.xml') and '/res/values' in dirpath:
            text = open(os.path.join(dirpath, name), encoding='utf-8').read()
            macros.update(re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text))


def styleable(m):
    body, seen, out = m.group(2), set(), []
    for attr in re.findall(r'<attr\b[^>]*?(?:/>|>.*?</attr>)', body, re.S):
        name = re.search(r'name="([^"]+)"', attr).group(1)
        if name == 'android:lStar':
            attr, name = attr.replace('android:lStar', 'android_lStar'), 'android_lStar'
        if name.startswith('android:'):
            attr = re.sub(r'\s+format="[^"]*"', '', attr)
        if name not in seen:
            seen.add(name)
            out.append(attr)
    return m.group(1) + '\n'.join(out) + m.group(3)


for res in [os.path.join(root, d, 'res') for d in os.listdir(root)]:
    if not os.path.isdir(res):
        continue
    for d in os.listdir(res):
        if re.search(r'-v3\d\b', d):
            shutil.rmtree(os.path.join(res, d))
    for dirpath, _, files in os.walk(res):
        for name in files:
            if not name.endswith('.xml'):
                continue
            path = os.path.join(dirpath, name)
            text = orig = open(path, encoding='utf-8').read()
            text = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), text)
            if os.path.basename(dirpath).startswith('values'):
                text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', '', text)
                text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" name="\1">\2</item>', text)
                text = re.sub(r'(<declare-styleable\b[^>]*[^/]>)(.*?)(</declare-styleable>)', styleable, text, flags=re.S)
            else:
                text = text.replace('"@id/', '"@+id/')
                if 'android:lStar' in text:
                    text = text.replace('android:lStar', 'app:lStar')
                    if 'xmlns:app=' not in text:
                        text = re.sub(r'(<\w+)', r'\1 xmlns:app="http://schemas.android.com/apk/res-auto"', text, 1)
            if text != orig:
                open(path, 'w', encoding='utf-8').write(text)
